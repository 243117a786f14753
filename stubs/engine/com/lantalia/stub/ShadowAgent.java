/*
 * Stands for the device's native PlayReady DRM agent behind com.lantalia.playready.Agent, which is
 * not rebuilt. It holds no licence store and takes no licences: a licence request is only a
 * challenge carrying the custom data (it has no device keys); every licence response,
 * acknowledgement and domain join/leave through it is refused with DRM_E_NOTIMPL, and binding a
 * licence fails with DRM_E_LICENSENOTFOUND, so the Java side's licence checks stay in force. It decodes nothing and returns no data the agent would keep
 * hidden (getData() gives null, the licence lists are empty).
 */
package com.lantalia.stub;

import com.lantalia.playready.Agent;
import com.lantalia.playready.Decoder;
import com.lantalia.playready.DrmError;
import com.lantalia.playready.DrmException;
import com.lantalia.playready.LicenseRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = Agent.class, isInAndroidSdk = false)
public class ShadowAgent {
    private static boolean setupDone = false;

    @Implementation
    protected static void _native_init() {
    }

    @Implementation
    protected void _native_setup() {
    }

    @Implementation
    protected void _native_release() {
    }

    @Implementation
    protected static void _setup(String drmRoot, byte[] drmDeviceId) {
        setupDone = true;
    }

    @Implementation
    protected static boolean _isSetup() {
        return setupDone;
    }

    @Implementation
    protected static void _release() {
        setupDone = false;
    }

    @Implementation
    protected static String _getData(String type) {
        return null;
    }

    @Implementation
    protected Object[] _getLicenseInfo() {
        return new Object[0];
    }

    @Implementation
    protected Object[] _getLicenseInfoLegacy(boolean bindableOnly) {
        return new Object[0];
    }

    @Implementation
    protected void _bindLicense(Decoder media) throws DrmException {
        throw new DrmException(DrmError.DRM_E_LICENSENOTFOUND);
    }

    @Implementation
    protected LicenseRequest _generateLicenseAcqRequest(String xml) throws DrmException {
        return new LicenseRequest(ShadowMediaPlayer.challenge(xml == null ? "" : xml), null);
    }

    @Implementation
    protected void _processLicenseAcqResponse(byte[] message) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected boolean _needsLicenseAcqAck() {
        return false;
    }

    @Implementation
    protected byte[] _generateLicenseAcqAckRequest() throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected void _processLicenseAcqAckResponse(byte[] message) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected byte[] _generateJoinDomainRequest(byte[] domainServiceId, byte[] domainAccountId, String friendlyName, String customData) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected void _processJoinDomainResponse(byte[] message) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected byte[] _generateLeaveDomainRequest(byte[] domainServiceId, byte[] domainAccountId, String xml) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Implementation
    protected void _processLeaveDomainResponse(byte[] message) throws DrmException {
        throw new DrmException(DrmError.DRM_E_NOTIMPL);
    }

    @Resetter
    public static void reset() {
        setupDone = false;
    }
}
