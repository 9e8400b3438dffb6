/*
 * Mutable holder whose fields are all typed Object and null until set, so readers must cast each
 * one.
 */
package screen;

/**
 * The holder of the setup-from-a-phone flow, with its running ConfigHttpServer,
 * its QR dialog and the handler that applies what the phone sends.
 */
public final class PhoneConfigSession {
    public Object configServer;
    public Object dialog;
    public Object handler;
}
