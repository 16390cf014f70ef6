/*
 * Declares how a tournament event and group places are synchronised with the cloud, reporting
 * outcomes asynchronously through result callbacks instead of return values.
 */
package dpe.belleRenCloud.interfaces;

import dpe.belleRenCloud.bean.ResultCallBack;
import dpe.belleRenCloud.bean.transfer.PTEvent;

public interface ICloudSynchronisation {

    void synchronizeTournament(ISyncUserInteraction arcUI, PTEvent pTEvent,
                               boolean isInteractive, ResultCallBack<Boolean> onFinishCallBack);

    void synchronizeGroupPlaces(IUserInteraction arcUI, ResultCallBack<Exception> onChangePlaceError,
                                ResultCallBack<Integer> onFinishCallBack);
    
}
