package elbelor.com.blogreader.domain;

// Post extends this: saved is not a column.
public class Bookmarkable {
    /**
     * false for every Post until something sets it.
     */
    private boolean saved;

    public boolean isSaved() { return saved; }

    public void setSaved(boolean saved) { this.saved = saved; }
}
