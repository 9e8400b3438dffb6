/*
 * Holds the dialog's views as final fields, set once by the constructor in the order root, name
 * field, phone button, address field. Callers reach each view through its field rather than
 * looking it up.
 */
package app.dialog;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;

/** Views of the add-live-source dialog: name field, phone-input button, M3U/TXT address field. */
public final class DialogBinding {
    public final LinearLayout root;
    public final EditText nameInput;
    public final MaterialButton phoneButton;
    public final EditText urlInput;

    public DialogBinding(LinearLayout root, EditText nameInput, MaterialButton phoneButton, EditText urlInput) {
        this.root = root;
        this.nameInput = nameInput;
        this.phoneButton = phoneButton;
        this.urlInput = urlInput;
    }
}
