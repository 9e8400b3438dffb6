package base;

/**
 * Not a fragment: a plain holder that the code fills field by field. CollectionActivity keeps its
 * views here (backButton, emptyText, content, titleText); a dialog holder keeps its dialog in
 * dialog or content. Readers cast each field to what they stored.
 */
public final class BaseFragment {
    public Object backButton;
    public Object emptyText;
    public Object content;
    public Object titleText;
    public Object dialog;
}
