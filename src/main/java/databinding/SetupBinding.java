package databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Views of the setup screen (layout activity_setup). Readers cast the inputs, the progress bar and
 * the buttons to their class.
 */
public final class SetupBinding {
    public final ScrollView root;
    public final View submitButton;
    public final View passwordInput;
    public final View progressBar;
    public final View altButton;
    public final View serverInput;
    public final TextView errorText;
    public final View usernameInput;

    public SetupBinding(ScrollView root, View submitButton, View passwordInput, View progressBar, View altButton,
            View serverInput, TextView errorText, View usernameInput) {
        this.root = root;
        this.submitButton = submitButton;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.altButton = altButton;
        this.serverInput = serverInput;
        this.errorText = errorText;
        this.usernameInput = usernameInput;
    }
}
