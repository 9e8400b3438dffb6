/*
 * Holds the setup screen's views as final fields, each stored once by the constructor under a
 * scroll view root.
 */
package databinding;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

/** Views of the setup screen (layout activity_setup). */
public final class SetupBinding {
    public final ScrollView root;
    public final MaterialButton submitButton;
    public final EditText passwordInput;
    public final ProgressBar progressBar;
    public final MaterialButton phoneSetupButton;
    public final EditText serverInput;
    public final TextView errorText;
    public final EditText usernameInput;

    /**
     * The three EditText parameters share a type, as do the two MaterialButton ones, so a call
     * that swaps them compiles and binds the wrong view.
     */
    public SetupBinding(ScrollView root, MaterialButton submitButton, EditText passwordInput, ProgressBar progressBar,
            MaterialButton phoneSetupButton, EditText serverInput, TextView errorText, EditText usernameInput) {
        this.root = root;
        this.submitButton = submitButton;
        this.passwordInput = passwordInput;
        this.progressBar = progressBar;
        this.phoneSetupButton = phoneSetupButton;
        this.serverInput = serverInput;
        this.errorText = errorText;
        this.usernameInput = usernameInput;
    }
}
