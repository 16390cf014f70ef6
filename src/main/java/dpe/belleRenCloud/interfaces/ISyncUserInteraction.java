/*
 * Progress and status surface for a synchronisation run: mode text, progress boundaries and steps,
 * sync log entries, and access to general user interaction.
 */
package dpe.belleRenCloud.interfaces;

import dpe.belleRen.bean.ListStringIconItem;

public interface ISyncUserInteraction {

    void setModusText(String localizedString);

    IUserInteraction getUserInteraction();

    void showProgressIntermediate(boolean b, String s);

    void setProgressBoundaries(int c);

    void addSyncText(String localizedString, int i);

    void addSyncText(ListStringIconItem listStringIconItem);

    void clearSyncText();

    void doProgressStep();

    void setProgressActValue(int actValue);

    void setModusFinished();

}
