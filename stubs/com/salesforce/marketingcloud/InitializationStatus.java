// Stand-in for Salesforce Marketing Cloud's InitializationStatus.
package com.salesforce.marketingcloud;

public class InitializationStatus {
    public enum Status { SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED }

    final Status status;

    InitializationStatus(Status status) {
        this.status = status;
    }

    public Status status() { return status; }
    /**
     * Fixed: these never report an error, unlike the SDK.
     */
    public boolean locationsError() { return false; }
    public int playServicesStatus() { return 0; }
    public boolean messagingPermissionError() { return false; }
    public Throwable unrecoverableException() { return null; }
}
