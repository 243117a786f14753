package com.lantalia.playready;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.lantalia.mediaplayer.Configuration;
import com.lantalia.mediaplayer.PlayerHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/*
 * PlayReady Agent
 */

public class Agent {

    private static final String TAG = "Agent";
    /**
     * Read and written by native code, so its name and its long type must stay as they are.
     */
    private long mNativeInstance = 0; // field accessed by native code

    /**
     * Starts true. setupInternal clears it only when the native "species" data is present and
     * differs from "penguin". Nothing sets it back to true.
     */
    private static boolean sIsPenguin = true;
    /**
     * Hex form of the 16-byte device id. It is filled in by setupInternal.
     */
    private static String sDeviceId;

    /**
     * Creates an instance of the Agent.
     * Be sure to call {@link #setup(Context)} before calling this method.
     * @see #setup(Context)
     * @deprecated use {@link #setup(Context)} instead
     */
    @Deprecated
    public Agent()
    {
        LibraryLoader.checkStatus();
        _native_setup();
    }


    /**
     * Creates an instance of the Agent.
     * Be sure to call {@link #setup(Context)} before calling this method.
     * @see #setup(Context) #getInstance()
     */
    private Agent(boolean b)
    {
        // The boolean is unused. It only separates this private constructor, used by getInstance,
        // from the deprecated public one.
        LibraryLoader.checkStatus();
        _native_setup();
    }

    private static final native void _native_init();

    private native void _native_setup();

    private native void _native_release();


    /**
     * Gets the current system time from the native DRM library.
     * @return the system time
     */
    public static int getSystemTime() {
        LibraryLoader.checkStatus();
        return _getSystemTime();
    }

    private static native int _getSystemTime();

    /**
     * Gets the string representation of the data of the given type from the native DRM library.
     * @param type the type of data
     * @return the string representation of the data
     */
    public static String getData(String type) {
        LibraryLoader.checkStatus();
        return _getData(type);
    }

    private static native String _getData(String type);

    /**
     * Checks if an instance is initialized
     * @return true if the instance is initialized
     * @see #init()
     * @see #deinit()
     */
    private native boolean _isInitialized();

    private boolean isInitialized() {
        LibraryLoader.checkStatus();
        return _isInitialized();
    }

    /**
     * Initializes a Agent
     * @see #deinit()
     */
    private native void _init();

    /**
     * commits local DRM store modifications to DRM store
     */
    private native void _commit();

    /**
     * deinitializes an instance
     * @see #init()
     */
    private native void _deinit();

    /**
     * removes expired licenses from DRM store
     */
    private native void _cleanupExpiredLicenses();

    /**
     * Gets the info of all available licenses.
     * @return the array of license info represented in JSON
     */
    private native Object[] _getLicenseInfo();

    /**
     * Gets the info of all available licenses for a content.
     * @param bindableOnly true if getting bindable licenses only, all licenses otherwise
     * @return the array of license info represented in JSON
     */
    private native Object[] _getLicenseInfoLegacy(boolean bindableOnly);

    /**
     * Bind licenses for the content
     * @param media the <code>Decoder</code> object associated with the content
     */
    private native void _bindLicense(Decoder media);

    private native void _bindTest();

    /**
     * Locks a global mutex for thread-safe resource access from JNI code
     */
    private static native void _lock();

    /**
     * Unlocks a global mutex
     */
    private static native void _unlock();

    /**
     * Initializes a static instance of the DRM agent
     * @param drmRoot The location of the store
     * @param drmDeviceId The unique identifier for the device
     */
    private static native void _setup(String drmRoot, byte[] drmDeviceId);

    /**
     * Checks its setup() method called
     * @return true if setup() invoked
     * @see #setup(Context)
     */
    private static native boolean _isSetup();

    private static boolean isSetup() {
        return _isSetup();
    }

    /**
     * Checks if a static instance of the DRM agent is initalized
     * @return true if the agent has been initalized
     */
    private static native boolean _isStorageInitialized();

    /**
     * Frees the static instance of the DRM agent
     */
    private static native void _release();

    /**
     * Deletes a DRM store file
     */
    private static native void _deleteStoreFile();

    /**
     * Deletes a DRM store file
     * @param type The type of DRM file to delete, e.g. FLAG_DELETESTORE_HDS or FLAG_DELETESTORE_PRCS
     */
    private static native void _deleteStoreFile(int type);


    /**
     * Sets media property for license request
     * @param decoder the <code>Decoder</code> object associated with the content
     */
    private native void _setContentProperty(Decoder decoder);

    /**
     * Sets key id property for license request
     * @param keyid The key id to set
     */
    private native void _setContentPropertyKeyId(byte[] keyid);

    /**
     * Sets media property for license request
     * @param wrmHeader The WRM header to set
     */
    private native void _setContentPropertyWrmHeader(byte[] wrmHeader);

    /**
     * Generates a license acquisition request message
     * @param xml the string of additional XML elements
     * @return the license request
     */
    private native LicenseRequest _generateLicenseAcqRequest(String xml);
    /**
     * Processes an acquired license response message
     * @param message the acquired response message
     */
    private native void _processLicenseAcqResponse(byte[] message);
    /**
     * Checks if LICENSE_NEEDS_ACKNOWLEDGEMENT response
     * @return true if LICENSE_NEEDS_ACKNOWLEDGEMENT
     */
    private native boolean _needsLicenseAcqAck();
    /**
     * Generates a license acquisition acknowledgement request message
     * @return the acknowledgement request message
     */
    private native byte[] _generateLicenseAcqAckRequest();
    /**
     * Processes an acquired license acknowledgement response message
     * @param message the acquired response message
     */
    private native void _processLicenseAcqAckResponse(byte[] message);
    /**
     * Clears a PlayReady library's internal license acquisition session
     */
    private native void _clearLicenseAcqSession();

    /**
     * Removes the license associated with a key ID
     * @param keyid the bytes of the key identifier
     */
    private native void _deleteLicense(byte[] keyid);

    /**
     * Removes every license associated with the content set by {@link #_setContentProperty _setContentProperty}
     */
    private native void _deleteLicense();

    /**
     * Generates a domain join request message
     * @param domainServiceId the Guid bytes of the service identifier for the intended domain
     * @param domainAccountId the Guid bytes of the account identifier for which you want to generate the request
     * @param friendlyName the string representation of domain account alias
     * @param customData the string of additional XML elements
     * @return the domain join request message
     */
    private native byte[] _generateJoinDomainRequest(byte[] domainServiceId, byte[] domainAccountId, String friendlyName, String customData);

    /**
     * Processes a domain join response message
     * @param message the domain join response message from a license server
     */
    private native void _processJoinDomainResponse(byte[] message);

    /**
     * Generates a domain leave request message
     * @param domainServiceId the Guid bytes of the service identifier for the domain
     * @param domainAccountId the Guid bytes of the account identifier for which you want to generate the request
     * @param xml the string of additional XML elements
     * @return the domain leave request message
     */
    private native byte[] _generateLeaveDomainRequest(byte[] domainServiceId, byte[] domainAccountId, String xml);

    /**
     * Processes a domain leave response message
     * @param message the response message from a license server
     */
    private native void _processLeaveDomainResponse(byte[] message);

    /**
     * Gets the info of all domain accounts.
     * @return the array of domain info represented in JSON
     */
    private native Object[] _getDomainInfo();

    /**
     * Removes all the license associated with the content
     * This method performs the same operation as {@link #_deleteLicense()}
     */
    @Deprecated
    public void deleteLicense() {
        LibraryLoader.checkStatus();
        try {
            // Runs on this instance under the global mutex. The licenses removed belong to the
            // content set earlier on this same instance.
            lock();
            _deleteLicense();
        }
        finally {
            unlock();
        }
    }

    /**
     * Removes all the license associated with the content
     * This method performs the same operation as {@link #_deleteLicense()}
     */
    @Deprecated
    public void deleteLicenses() {
        LibraryLoader.checkStatus();
        try {
            lock();
            _deleteLicense();
        }
        finally {
            unlock();
        }
    }

    /**
     * Converts the native JSON array into MediaLicense objects. A null array gives an empty list.
     * Every element must be a String, or the cast throws ClassCastException.
     */
    private List<MediaLicense> getLicenses() {
        Object[] list = _getLicenseInfo();

        List<MediaLicense> info = new ArrayList<MediaLicense>();
        if (list == null) {
            return info;
        }

        for (int i = 0 ; i < list.length ; i++) {
            String json = (String)list[i];
            MediaLicense lic = new MediaLicense(json);
            info.add(lic);
        }
        return info;
    }

    /**
     * Same conversion as getLicenses. bindableOnly is passed to native code unchanged, and true
     * limits the listing to bindable licenses.
     */
    private List<MediaLicense> getLicensesLegacy(boolean bindableOnly) {
        Object[] list = _getLicenseInfoLegacy(bindableOnly);

        List<MediaLicense> info = new ArrayList<MediaLicense>();
        if (list == null) {
            return info;
        }

        for (int i = 0 ; i < list.length ; i++) {
            String json = (String)list[i];
            MediaLicense lic = new MediaLicense(json);
            info.add(lic);
        }
        return info;
    }

    @Deprecated
    public List<MediaLicense> getLicenseInfo() {
        LibraryLoader.checkStatus();
        return getLicenses();
    }

    @Deprecated
    public void bindLicense(Decoder media) {
        LibraryLoader.checkStatus();
        _bindLicense(media);
    }

    @Deprecated
    public void bindTest() {
        LibraryLoader.checkStatus();
        _bindTest();
    }

    /**
     * Checks whether a bind error requires a license to be acquired;
     * expired licenses count only if "playready.bind.acquireLicenseOnExpired" is enabled.
     */
    private static boolean isLicenseAcquisitionNeeded(DrmError error) {
        int errorCode = error.getErrorCode();
        // Only two native error codes lead to acquisition. The first always does. The second does
        // only while the setting is enabled, and the setting defaults to true when unset.
        if (errorCode == -2147172333) {
            return true;
        }
        return Configuration.getInstance().getBool("playready.bind.acquireLicenseOnExpired", true)
                && errorCode == -2147172343;
    }

    /**
     * Initializes this instance
     * @see #commit() #deinit()
     */
    @Deprecated
    public void init() {
        LibraryLoader.checkStatus();
        _init();
    }

    /**
     * Cleans up the non-valid licenses by calling {@link #_cleanupExpiredLicenses()}
     * @deprecated Use {@link #cleanupExpiredLicenses() Agent.cleanupExpiredLicenses()} instead.
     */
    @Deprecated
    public void cleanup() {
        LibraryLoader.checkStatus();
        try {
            lock();
            _cleanupExpiredLicenses();
        }
        finally {
            unlock();
        }
    }

    /**
     * Locks a mutex
     */
    public static void lock() {
        _lock();
    }

    /**
     * Unlocks a mutex
     */
    public static void unlock() {
        _unlock();
    }

    /**
     * Commits local DRM store modifications
     * @see #init()
     * @see #deinit()
     */
    @Deprecated
    public void commit() {
        LibraryLoader.checkStatus();
        _commit();
    }

    /**
     * Deinitializes this instance
     * @see #commit() #init()
     */
    @Deprecated
    public void deinit() {
        LibraryLoader.checkStatus();
        _deinit();
    }

    @Deprecated
    public void acquireLicense(String laURL, String contentType, String customData) throws IOException {
        LibraryLoader.checkStatus();
        // The steps run in order: build the request, post it, process the response, then clear the
        // session. The result of the acknowledgement check is not used, so no acknowledgement is
        // sent here.
        byte[] msg = _generateLicenseAcqRequest(customData).getMessage();
        byte[] data = HttpClient.doTransaction(laURL, null, contentType, msg);

        _processLicenseAcqResponse(data);
        _needsLicenseAcqAck();
        _clearLicenseAcqSession();
    }

    static ProtectionData getProtectionData(String drmType, String url) {
        return PlayerHelper.getProtectionData(drmType, url);
    }

    @Deprecated
    public void setContentProperty(String assetURL) {
        LibraryLoader.checkStatus();
        if (!assetURL.startsWith("file://")) {
            setMediaProperty(Base64.decode(assetURL, Base64.DEFAULT));
        }
    }

    /**
     * Configures the environment to the content specified by the protection data.
     *
     * This method must be called before calling
     * {@link #generateLicenseRequest(ProtectionData) generateLicenseRequest()}
     *
     * @param protectionData the DRM protection data
     */
    @Deprecated
    public void setMediaProperty(ProtectionData protectionData) {
        LibraryLoader.checkStatus();
        Objects.requireNonNull(protectionData, "protectionData is null");

        // Only the two PlayReady types set a content property. Any other type leaves this
        // instance's property as it was.
        if (protectionData instanceof PlayReadyProtectionData) {
            _setContentPropertyWrmHeader(protectionData.getData());
        }
        else if (protectionData instanceof PlayReadyKeyId) {
            _setContentPropertyKeyId(protectionData.getData());
        }
        else {
            // other protection data is not supported and is ignored
            protectionData.toString();
        }
    }

    /**
     * Configures the environment to the content specified by the WRM header.
     *
     * @param wrmheader raw bytes of the WRM header
     */
    @Deprecated
    private void setMediaProperty(byte[] wrmheader) {
        _setContentPropertyWrmHeader(wrmheader);
    }

    /**
     * Configures the environment to the media opened by the given decoder.
     *
     * @param media the <code>Decoder</code> object associated with the content
     */
    @Deprecated
    public void setMediaProperty(Decoder media) {
        LibraryLoader.checkStatus();
        _setContentProperty(media);
    }

    /**
     * Gets the info of all domain accounts
     * @return the list of domains
     */
    private List<Domain> getDomains() {
        // Same conversion as getLicenses. A null native array gives an empty list, and every
        // element must be a JSON String.
        Object[] list = _getDomainInfo();

        List<Domain> info = new ArrayList<Domain>();
        if (list == null) {
            return info;
        }

        for (int i = 0 ; i < list.length ; i++) {
            String json = (String)list[i];
            Domain domain = new Domain(json);
            info.add(domain);
        }
        return info;
    }

    /**
     * Initializes a static instance of the DRM agent/environment
     * This method does nothing if already initialized
     * @param context the application context
     */
    public static void setup(Context context) {
        Objects.requireNonNull(context, "context is null");

        // The default store is the ".drm" directory under the application's files directory.
        String root = getDefaultDrmPath(context);
        setupInternal(context, root, null);
    }

    /**
     * Initializes a static instance of the DRM agent/environment
     * This method does nothing if already initialized
     * @param context the application context
     * @param listener the applications listener for setup event
     * @deprecated use {@link #setup(Context)} instead
     */
    @Deprecated
    public static void setup(Context context, SetupListener listener) {
        Objects.requireNonNull(context, "context is null");

        String root = getDefaultDrmPath(context);
        setupInternal(context, root, listener);
    }

    /**
     * Initializes a static instance of the DRM agent
     * @param context the application context
     * @param drmPath the absolute path to store the data
     * @see #getDefaultDrmPath(Context)
     */
    public static void setup(Context context, String drmPath) {
        setupInternal(context, drmPath, null);
    }

    /**
     * Initializes a static instance of the DRM agent
     * @param context the application context
     * @param drmPath the absolute path to store the data
     * @param listener the applications listener for setup event
     * @deprecated use {@link #setup(Context, String)} instead
     * @see #getDefaultDrmPath(Context)
     */
    @Deprecated
    public static void setup(Context context, String drmPath, SetupListener listener) {
        setupInternal(context, drmPath, listener);
    }

    static boolean mSetupCalled;

    /**
     * Initializes a static instance of the DRM agent
     * This method does nothing if already initialized.
     * The listener, if any, is notified with the I/O or argument error that happened while setup, or null.
     * @param context the application context
     * @param drmPath the absolute path to store the data
     * @param listener the applications listener for setup event
     * @see #getDefaultDrmPath(Context)
     */
    public static void setupInternal(Context context, String drmPath, SetupListener listener) {
        Objects.requireNonNull(context, "context is null");

        // This runs before the lock is taken, and it runs on every call, even after setup has
        // already completed.
        PlayerHelper.load(context);

        Exception error = null;
        lock();
        try {
            // A repeat call returns here. The finally block still runs, so a listener receives
            // onSetupDone(null) and the lock is released.
            if (mSetupCalled)
                return;

            // The store directory must exist before _setup receives it. A path that names a plain
            // file ends setup with IOException.
            checkAndCreatePath(drmPath);
            // The native store receives the raw 16 bytes, while sDeviceId keeps the hex form for
            // Java callers.
            byte [] devId = getRawDeviceId(context);
            sDeviceId = getDeviceId(context);
            _setup(drmPath, devId);
            // sIsPenguin == true
            String species = getData("species");
            // any species other than penguin clears the flag
            if (species != null && !species.equals("penguin"))
                sIsPenguin = false;

            // Registration runs only if every earlier step returned normally.
            DeviceRegistrator.getInstance().registerIfNecessary(context, drmPath);
            mSetupCalled = true;
        }
        // The flag is also set after an IOException or IllegalArgumentException, so later calls do
        // not retry a failed setup. An exception that escapes the try leaves it false.
        catch (IOException e) {
            error = e;
            mSetupCalled = true;
        }
        catch (IllegalArgumentException e) {
            error = e;
            mSetupCalled = true;
        }
        finally {
            // The listener is called while the global mutex is still held.
            if (listener != null)
                listener.onSetupDone(error);
            unlock();
        }
    }

    /**
     * Listener to be notified when a {@link #setup(Context) Agent.setup()} finished
     * @deprecated Use {@link #setup(Context)} instead.
     */
    @Deprecated
    public interface SetupListener {
        /**
         * The callback that is invoked when setup finished
         * if some error happened while setup, the reference of error exception will be passed, otherwise null
         * @param error the error happened while setup
         * @see #setup(Context, String, com.lantalia.playready.Agent.SetupListener)
         */
        void onSetupDone(Throwable error);
    }

    /**
     * create path if not exist or throws i/o exception if the path not directory
     * @param path to be checked
     * @throws IOException if path not directory
     */
    @SuppressLint("NewApi")
    private static void checkAndCreatePath(String path) throws IOException {
        // Allows the existence check to run on a thread whose StrictMode policy flags disk reads,
        // without raising a violation.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
        try {
        File dir = new File(path);

        if (dir.exists()) {
            if (!dir.isDirectory())
                throw new IOException("IOException: " + dir.getPath() + "is not a directory");
        } else {
            // mkdirs creates any missing parent directories as well.
            if (!dir.mkdirs() && !dir.isDirectory())
                throw new IOException("IOException: " + dir.getPath() + " could not be created");
        }
        } finally {
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Get the default DRM root path, the <code>.drm</code> directory
     * under the files directory of the application.
     * @param context the application context
     * @return the absolute path of the default DRM root
     * @see Context#getFilesDir() Context.getFilesDir()
     */
    public static String getDefaultDrmPath(Context context) {
        File path = context.getFilesDir();

        return path.getAbsoluteFile() + "/.drm";
    }

    /**
     * Get the unique device id
     * @param context the application context
     * @return device id as hex string
     */
    public static String getDeviceId(Context context) {
        // The 16 raw bytes encode to 32 hex characters.
        return Utils.Base16.encode(getRawDeviceId(context));
    }

    /**
     * Get the unique raw 16bytes device id
     * @param context the application context
     * @return raw bytes
     */
    private static byte [] getRawDeviceId(Context context) {
        // Dashes are removed from ANDROID_ID and the value is padded to an even length before hex
        // decoding. A null id throws NullPointerException in normalizeDeviceId.
        byte [] devId = Utils.Base16.decode(normalizeDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
        byte [] nDevId = new byte[16];
        // The result is always 16 bytes. Shorter ids are right-aligned behind leading zero bytes;
        // for example, 8 bytes land at offsets 8..15. Longer ids keep their last 16 bytes; for
        // example, a 20-byte id loses its first 4.
        if (devId.length <= 16) {
            System.arraycopy(devId, 0, nDevId, 16 - devId.length, devId.length);
        }
        else {
            System.arraycopy(devId, devId.length - 16, nDevId, 0, 16);
        }

        return nDevId;
    }

    private static String normalizeDeviceId(String id) {
        // Example: "a-bc" becomes "abc" and then "0abc", which decodes to 2 bytes. The leading
        // zero keeps hex decoding on whole byte pairs.
        if (id.contains("-"))
            id = id.replaceAll("-", "");
        if (id.length() % 2 == 1) {
            id = "0" + id;
        }
        return id;
    }

    /**
     * Deletes the licenses for a key identifier
     * This method performs the same operation as {@link #_deleteLicense(byte[])}
     * @param keyId the Base64 encoded key identifier
     */
    static void deleteLicenses(String keyId) {
        Objects.requireNonNull(keyId);
        // keyId must be Base64. Invalid input makes Base64.decode throw IllegalArgumentException.
        deleteLicenses(Base64.decode(keyId, Base64.DEFAULT));
    }

    /**
     * Deletes the licenses for a specified <code>MediaLicense</code>
     * This method performs the same operation as {@link #_deleteLicense(byte[])}
     * @param lic the <code>MediaLicense</code> which be used for the deletion
     * @deprecated Use {@link com.lantalia.playready.Agent#deleteLicenses(com.lantalia.playready.MediaLicense) deleteLicenses(MediaLicense)} instead.
     */
    @Deprecated
    public static void deleteLicense(MediaLicense lic) {
        Objects.requireNonNull(lic);
        deleteLicenses(lic.getKeyId());
    }

    /**
     * Deletes the licenses for a key identifier
     * This method performs the same operation as {@link #_deleteLicense(byte[])}
     * @param kid the <code>Guid</code> key identifier
     */
    public static void deleteLicenses(Guid kid) {
        Objects.requireNonNull(kid);
        deleteLicenses(kid.toByteArray());
    }

    /**
     * Deletes all the license for a specified <code>MediaLicense</code>
     * This method performs the same operation as {@link #_deleteLicense(byte[])}
     * @param lic the <code>MediaLicense</code> which be used for the deletion
     */
    public static void deleteLicenses(MediaLicense lic) {
        Objects.requireNonNull(lic);
        deleteLicenses(lic.getKeyId());
    }

    private static void deleteLicenses(byte[] keyid) {
        LibraryLoader.checkStatus();
        Agent agent = null;
        try {
            lock();
            agent = Agent.acquireInstance();
            // agent stays null if acquireInstance throws. In that case returnInstance is skipped,
            // but unlock still runs.
            agent._deleteLicense(keyid);
        }
        finally {
            if (agent != null)
                Agent.returnInstance(agent);
            unlock();
        }
    }

    /**
     * Deletes the DRM store file
     */
    public static void deleteStoreFile() {
        LibraryLoader.checkStatus();
        try {
            lock();
            Agent._deleteStoreFile();
        }
        finally {
            unlock();
        }
    }

    /**
     * These are the type values accepted by deleteStoreFile(int), which passes them to native code
     * unchanged.
     */
    public static final int FLAG_DELETESTORE_HDS = 1;
    public static final int FLAG_DELETESTORE_PRCS = 4096;

    /**
     * Deletes the DRM store file
     * @param type The type of DRM file to delete, e.g. FLAG_DELETESTORE_HDS or FLAG_DELETESTORE_PRCS
     */
    public static void deleteStoreFile(int type) {
        LibraryLoader.checkStatus();
        try {
            lock();
            Agent._deleteStoreFile(type);
        }
        finally {
            unlock();
        }
    }

    /**
     * Each call builds a fresh Agent through getInstance and runs _init on it, unless the native
     * side already reports it as initialized. Callers hold the global mutex around this call and
     * the native work that follows.
     */
    private static Agent acquireInstance() {
        LibraryLoader.checkStatus();
        Agent agent = getInstance();
        if (!agent._isInitialized())
            agent._init();
        return agent;
    }

    private static void returnInstance(Agent agent) {
        // Nothing is pooled here. This checks the library status and releases the native instance.
        LibraryLoader.checkStatus();
        agent._native_release();
    }

    private static Agent getInstance() {
        LibraryLoader.checkStatus();
        // Always returns a new native-backed instance. No instance is cached.
        return new Agent(true);
    }

    /**
     * Generates a new {@link LicenseRequest LicenseRequest} with the content specified
     * @param protectionData the protection data of the content
     * @return the license request
     */
    public static LicenseRequest generateLicenseRequest(ProtectionData protectionData)
    {
        LibraryLoader.checkStatus();

        Agent agent = null;
        try {

            lock();

            agent = acquireInstance();
            // The content property must be set on the same instance, under the same lock, before
            // the request is generated. A null protectionData throws NullPointerException inside
            // setMediaProperty.
            agent.setMediaProperty(protectionData);
            LicenseRequest ret = agent._generateLicenseAcqRequest(protectionData.getCustomData());
            return ret;
		}
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    public static byte[] generateLicenseRequestMessage(ProtectionData protectionData, String customData){
        // Non-empty customData overwrites the custom data stored in the caller's protectionData.
        // Null or empty customData keeps whatever it already holds.
        if (customData != null && customData.length() > 0){
            protectionData.setCustomData(customData);
        }

        LicenseRequest request = generateLicenseRequest(protectionData);
        return request.getMessage();
    }

    /**
     * Generates a license acquisition request message with the content specified
     * @param path the path to PlayReady content
     * @param fields the string of additional XML elements
     * @return the acquired request message
     * @deprecated Use {@link com.lantalia.playready.Agent#generateLicenseRequestMessage(com.lantalia.playready.ProtectionData, String) generateLicenseRequestMessage(ProtectionData,String)} instead.
     */
    @Deprecated
    public static byte[] generateLicenseRequestMessage(String path, String fields) {
        LibraryLoader.checkStatus();
        // the player type is queried but not used
        PlayerHelper.getPlayerType();
        ProtectionData protectionData = null;
        try {
            // An IllegalArgumentException from parsing is treated as "not DRM content", the same
            // as a null result.
            protectionData = getProtectionData("PlayReady", path);
        } catch (IllegalArgumentException e) {
            // ignore if not protectable media
        }

        if (protectionData == null)
            throw new IllegalArgumentException("not a DRM content");

        return generateLicenseRequestMessage(protectionData, fields);
    }


    /**
     * Generates a domain join request for the specified account id
     * @param domain the domain wrapper object what includes service and account identifiers
     * @param friendlyName the string representation of domain account alias
     * @param customData the string of additional XML elements
     * @return the request message of domain join
     */
    public static byte[] generateJoinDomainRequest(Domain domain, String friendlyName, String customData) {
        LibraryLoader.checkStatus();

        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            // Missing service or account ids are passed to native code as null arrays rather than
            // rejected here.
            byte[] ret = agent._generateJoinDomainRequest(domain.getServiceId() != null ? domain.getServiceId().toByteArray() : null,
                                                          domain.getAccountId() != null ? domain.getAccountId().toByteArray() : null,
                                                          friendlyName, customData);
            return ret;
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    /**
     * Generates a domain leave request message for the specified account id
     * @param domain the domain wrapper object what includes service and account identifiers
     * @param customData the string of additional XML elements
     * @return the request message of domain leave
     */
    public static byte[] generateLeaveDomainRequest(Domain domain, String customData) {
        LibraryLoader.checkStatus();

        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            byte[] ret = agent._generateLeaveDomainRequest(domain.getServiceId() != null ? domain.getServiceId().toByteArray() : null,
                    domain.getAccountId() != null ? domain.getAccountId().toByteArray() : null, customData);
            return ret;
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }


    /**
     * Processes a license response message
     * @param message the response message from the license server
     */
    public static void processLicenseResponseMessage(byte[] message) {
        LibraryLoader.checkStatus();
        Objects.requireNonNull(message, "response is null");

        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            agent._processLicenseAcqResponse(message);
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    /**
     * Process a domain join response message
     * @param message the response of domain join
     */
    public static void processJoinDomainResponse(byte[] message) {
        LibraryLoader.checkStatus();

        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            agent._processJoinDomainResponse(message);
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    /**
     * Process a domain leave response message
     * @param message the response of domain leave
     */
    public static void processLeaveDomainResponse(byte[] message) {
        LibraryLoader.checkStatus();

        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            agent._processLeaveDomainResponse(message);
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    /**
     * Retrieves all the stored domain account information as {@link com.lantalia.playready.Domain Domain}.
     * @see #setup(Context) #generateJoinDomainRequest(Domain, String, String)
     */
    public static List<Domain> getStoredDomains() {
        LibraryLoader.checkStatus();
        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            // The list is built before the finally block, so the lock covers the native read.
            return agent.getDomains();
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    private static String getCallerMethodName() {
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        return methodName;
    }

    public static void cleanupExpiredLicenses() throws DrmException {
        LibraryLoader.checkStatus();
        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            agent._cleanupExpiredLicenses();
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    public static List<MediaLicense> getLicenses(ProtectionData protectionData) {
        LibraryLoader.checkStatus();
        List<MediaLicense> licenses;

        // A null protectionData returns an empty list without locking or touching the store.
        if (protectionData == null)
            return new ArrayList<MediaLicense>();
        else {
            Agent agent = null;

            try {
                lock();

                agent = acquireInstance();
                agent.setMediaProperty(protectionData);

                // The audio player lists only bindable licenses through the legacy call. Other
                // player types use _getLicenseInfo for the content set above.
                if (PlayerHelper.getPlayerType() == PlayerHelper.PlayerType.AudioPlayer)
                    licenses = agent.getLicensesLegacy(true);
                else
                    licenses = agent.getLicenses();

            }
            finally {
                if (agent != null)
                    returnInstance(agent);
                unlock();
            }

            return licenses;
        }
    }

    public static List<MediaLicense> getLicenses(byte[] keyId) {
        LibraryLoader.checkStatus();
        Objects.requireNonNull(keyId, "keyId is null");
        // The key id is wrapped as PlayReady key-id protection data, so setMediaProperty takes the
        // key-id path.
        return getLicenses(ProtectionData.fromPlayReadyKeyId(keyId));
    }

    /**
     * Gets all the stored licenses.
     * @return list of {@link MediaLicense}
     */
    @Deprecated
    public static List<MediaLicense> getAllLicenses() {
        LibraryLoader.checkStatus();
        Agent agent = null;
        try {
            lock();
            agent = acquireInstance();
            // false asks for every stored license, not only bindable ones.
            return agent.getLicensesLegacy(false);
        }
        finally {
            if (agent != null)
                returnInstance(agent);
            unlock();
        }
    }

    /**
     * Gets the licenses with specific content url.
     * @param url the content url
     * @return list of {@link MediaLicense} for the given url (may be empty)
     * @deprecated Use {@link com.lantalia.playready.Agent#getLicenses(com.lantalia.playready.ProtectionData) getLicenses(ProtectionData)} instead.
     */
    @Deprecated
    public static List<MediaLicense> getLicenses(String url) {
        LibraryLoader.checkStatus();
        // the player type is queried but not used
        PlayerHelper.getPlayerType();
        ProtectionData protectionData = null;

        try {
            protectionData = getProtectionData("PlayReady", url);
        } catch (IllegalArgumentException e) {
            // ignore if not protectable media
        }

        // URLs that are not PlayReady or cannot be parsed give an empty list instead of an
        // exception.
        if (protectionData == null)
            return new ArrayList<MediaLicense>();

        return getLicenses(protectionData);
    }

    /**
     * Alias of {@link #getLicenses(String)}
     * @param url the content url
     * @return list of licenses (may be empty)
     * @deprecated Use {@link #getLicenses(String)} instead
     */
    @Deprecated
    public static List<MediaLicense> getLicenseInfo(String url) {
        LibraryLoader.checkStatus();
        return getLicenses(url);
    }

    /**
     * Gets the configured DRM user agent, or a default one if none is set.
     */
    public static String getUserAgent() {
        String ua = Configuration.getInstance().get("drm.defaultUserAgent");
        // Null and empty values both fall back to the built-in agent string.
        if (TextUtils.isEmpty(ua)) {
            ua = "MediaPlayer.sparrow";
        }

        return ua;
    }

    public static void initUserAgent(Context context) {
        Configuration config = Configuration.getInstance();
        // A user agent that is already configured is never overwritten.
        if (!TextUtils.isEmpty(config.get("drm.defaultUserAgent")))
            return;

        String androidVer = Build.VERSION.RELEASE;
        String app = "unknown";

        try {
            // Any failure while reading the package name leaves "unknown" in the string.
            app = context.getApplicationContext().getApplicationInfo().packageName;
        }
        catch (Exception e) { }

        // Example: Android release X, revision 0 and package p give "inidrmagent/1.0 (Android X;
        // r0; p)".
        config.set("drm.defaultUserAgent", "inidrmagent/1.0 (Android " + androidVer + "; r" + config.getInt("software.build.revision",0) + "; " + app + ")");
    }
}
