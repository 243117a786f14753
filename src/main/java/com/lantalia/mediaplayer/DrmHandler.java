package com.lantalia.mediaplayer;

import android.annotation.TargetApi;
import android.media.MediaDrm;

import java.io.IOException;
import java.util.HashMap;

/**
 * One DRM system's part of a MediaDrm bind: the key request parameters, the licence transaction
 * and the provisioning transaction.
 */
@TargetApi(21)
abstract class DrmHandler {

    public abstract String getTag();

    abstract void fillKeyRequestParameters(int method, HashMap<String, String> paramters);

    /** Posts the key request and returns the server's response. */
    abstract byte[] requestKey(MediaDrm.KeyRequest request) throws IOException;

    /** Posts the provisioning request and returns the server's response. */
    public abstract byte[] doProvisioning(MediaDrm.ProvisionRequest request) throws IOException;
}
