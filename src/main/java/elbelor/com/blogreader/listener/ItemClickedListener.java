/*
 * Callback handed the item behind a clicked list row.
 */
package elbelor.com.blogreader.listener;

public interface ItemClickedListener<T> {
    void onItemClicked(T item);
}
