/*
 * Five untyped public slots with no behaviour of their own. Which slots get set depends on the
 * user, and any field that is never assigned stays null.
 */
package base;

/**
 * A plain holder that the code fills field by field. CollectionActivity keeps its
 * views here (backButton, emptyText, content, titleText); a dialog holder keeps its dialog in
 * dialog or content. Readers cast each field to what they stored.
 */
public final class ViewRefs {
    public Object backButton;
    public Object emptyText;
    public Object content;
    public Object titleText;
    public Object dialog;
}
