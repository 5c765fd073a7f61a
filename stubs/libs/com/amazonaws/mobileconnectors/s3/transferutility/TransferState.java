// Stand-in for AWS TransferState: the states a stand-in upload goes through.
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * AWS has more states, such as WAITING and PAUSED.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    CANCELED,
    FAILED
}
