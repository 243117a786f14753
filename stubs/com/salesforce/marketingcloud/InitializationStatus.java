// Stand-in for com.salesforce.marketingcloud.InitializationStatus (Salesforce Marketing Cloud SDK): the
// outcome of MarketingCloudSdk.init.
package com.salesforce.marketingcloud;

public final class InitializationStatus {
    public enum Status {
        SUCCESS, COMPLETED_WITH_DEGRADED_FUNCTIONALITY, FAILED
    }

    private final Status status;
    private final Throwable unrecoverableException;

    InitializationStatus(Status status, Throwable unrecoverableException) {
        this.status = status;
        this.unrecoverableException = unrecoverableException;
    }

    public Status status() {
        return status;
    }

    public boolean isUsable() {
        return status != Status.FAILED;
    }

    /** The stand-in runs no location services, so they never fail. */
    public boolean locationsError() {
        return false;
    }

    /** Play services status for location; 0 (ConnectionResult.SUCCESS) as no location services run. */
    public int locationPlayServicesStatus() {
        return 0;
    }

    public Throwable unrecoverableException() {
        return unrecoverableException;
    }

    @Override
    public String toString() {
        return "InitializationStatus{status=" + status + "}";
    }
}
