/*
 * Callback for a tap on a list row, given the row's position.
 */
package r1;

public interface ItemClickListener {
    void onItemClick(int position);
}
