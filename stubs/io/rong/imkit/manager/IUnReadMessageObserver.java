// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): observer of the total unread count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
