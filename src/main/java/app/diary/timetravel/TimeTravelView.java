/*
 * Lets the list view change the presenter's base createDate for later fetches.
 */
package app.diary.timetravel;

import app.mvp.ListItem;

public interface TimeTravelView extends ListItem {
    void setCreateDate(String createDate);
}
