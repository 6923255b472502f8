// Stand-in for Google Play services' wearable data layer: the watch is a device that
// isn't here, so putting an item just keeps it as the last item for a test to read.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DataApi {

    public static class DataItemResult {
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    public static PutDataRequest lastItem;

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        lastItem = request;
        return new PendingResult<DataItemResult>(new DataItemResult());
    }
}
