/*
 * Callback that reports the position at which a list's bottom was reached.
 */
package sad.videostatus.status.sadvideostatus.controllervid;

public interface OnBottomReachedListenervid {
    void onBottomReached(int position);
}
