/*
 * Holds one download record: sixteen database columns numbered 1 to 16, plus four fields kept only
 * in memory. Values come in through plain setters, or through column setters that map a code
 * through DbColumns and switch on the result. They go out through toDescriptors as
 * ColumnDescriptor entries with a number, a column name, a value and a kind: 1 for the boolean, 2
 * for numbers, 3 for strings. Many alias accessors further down read and write the same fields
 * under other names, so one field can change through several setters.
 */
package contentmodel;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.playerdb.ColumnDescriptor;
import util.DbColumns;

public class DownloadItem {

    int itemId;
    int saleDiv;
    String contentUrl;
    String licenseToken;
    String userId;
    int dlStatus;
    long totalSize;
    long currentSize;
    String dlDeviceToken;
    int parentPackItemId;
    String dirPath;
    String filePath;
    int resumePoint;
    String itemName;
    boolean adultFlag;
    int storageType;
    /**
     * These four fields and itemNumber below are not columns. toDescriptors and the column setters
     * skip them; only their own accessors and copyFrom touch them.
     */
    String deviceTerminalToken;
    String thumbnailPath;
    int contentTitleId;
    /**
     * Boxed so that null can mean the item has no group position; getGroupIndex turns null into
     * -1.
     */
    Integer itemNumber;

    /**
     * Static map from column number to field, filled once when the class loads, so getFieldKind
     * can look up a column's kind.
     */
    private static final SparseArray<DownloadItemField> fieldsById = new SparseArray<>();

    static {
        fieldsById.put(1, DownloadItemField.ITEM_ID);
        fieldsById.put(2, DownloadItemField.SALE_DIV);
        fieldsById.put(3, DownloadItemField.CONTENT_URL);
        fieldsById.put(4, DownloadItemField.LICENSE_TOKEN);
        fieldsById.put(5, DownloadItemField.USER_ID);
        fieldsById.put(6, DownloadItemField.DL_STATUS);
        fieldsById.put(7, DownloadItemField.TOTAL_SIZE);
        fieldsById.put(8, DownloadItemField.CURRENT_SIZE);
        fieldsById.put(9, DownloadItemField.DL_DEVICE_TOKEN);
        fieldsById.put(10, DownloadItemField.PARENT_PACK_ITEM_ID);
        fieldsById.put(11, DownloadItemField.DIR_PATH);
        fieldsById.put(12, DownloadItemField.FILE_PATH);
        fieldsById.put(13, DownloadItemField.RESUME_POINT);
        fieldsById.put(14, DownloadItemField.ITEM_NAME);
        fieldsById.put(15, DownloadItemField.ADULT_FLAG);
        fieldsById.put(16, DownloadItemField.STORAGE_TYPE);
    }

    /**
     * Gives each column its kind, and the numbers agree with the last argument of each
     * toDescriptors entry. For example, ADULT_FLAG is 1 and column 15 is written with kind 1.
     */
    public enum DownloadItemField {
        ITEM_ID(2),
        SALE_DIV(2),
        CONTENT_URL(3),
        LICENSE_TOKEN(3),
        USER_ID(3),
        DL_STATUS(2),
        TOTAL_SIZE(2),
        CURRENT_SIZE(2),
        DL_DEVICE_TOKEN(3),
        PARENT_PACK_ITEM_ID(2),
        DIR_PATH(3),
        FILE_PATH(3),
        RESUME_POINT(2),
        ITEM_NAME(3),
        ADULT_FLAG(1),
        STORAGE_TYPE(2);

        private final int type;

        DownloadItemField(final int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    };

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
    public void setLicenseToken(String licenseToken) {
        this.licenseToken = licenseToken;
    }
    public void setParentPackItemId(int parentPackItemId) {
        this.parentPackItemId = parentPackItemId;
    }
    public void setResumePoint(int resumePoint) {
        this.resumePoint = resumePoint;
    }
    public void setSaleDiv(int saleDiv) {
        this.saleDiv = saleDiv;
    }
    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getFieldKind(int colNo) {
        // Defined only for column numbers 1 to 16. Any other number has no entry, so
        // SparseArray.get returns null and getType throws NullPointerException.
        return fieldsById.get(colNo).getType();
    }
    public String getContentUrl() {
        return contentUrl;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public String getDlDeviceToken() {
        return dlDeviceToken;
    }

    public int getDlStatus() {
        return dlStatus;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLicenseToken() {
        return licenseToken;
    }

    public int getParentPackItemId() {
        return parentPackItemId;
    }

    public int getResumePoint() {
        return resumePoint;
    }

    public int getSaleDiv() {
        return saleDiv;
    }

    public int getStorageType() {
        return storageType;
    }

    public List<ColumnDescriptor> toDescriptors(){
        // Builds a new list on each call, in column order 1 to 16, from the fields' values at call
        // time.
        ArrayList<ColumnDescriptor> descriptors = new ArrayList<>();
        descriptors.add(new ColumnDescriptor(1, "item_id", itemId, 2));
        descriptors.add(new ColumnDescriptor(2, "sale_div", saleDiv, 2));
        descriptors.add(new ColumnDescriptor(3, "content_url", contentUrl, 3));
        descriptors.add(new ColumnDescriptor(4, "license_token", licenseToken, 3));
        descriptors.add(new ColumnDescriptor(5, "user_id", userId, 3));
        descriptors.add(new ColumnDescriptor(6, "dl_status", dlStatus, 2));
        descriptors.add(new ColumnDescriptor(7, "total_size", totalSize, 2));
        descriptors.add(new ColumnDescriptor(8, "current_size", currentSize, 2));
        descriptors.add(new ColumnDescriptor(9, "dl_device_token", dlDeviceToken, 3));
        descriptors.add(new ColumnDescriptor(10, "parent_pack_item_id", parentPackItemId, 2));
        descriptors.add(new ColumnDescriptor(11, "dir_path", dirPath, 3));
        descriptors.add(new ColumnDescriptor(12, "file_path", filePath, 3));
        descriptors.add(new ColumnDescriptor(13, "resume_point", resumePoint, 2));
        descriptors.add(new ColumnDescriptor(14, "item_name", itemName, 3));
        descriptors.add(new ColumnDescriptor(15, "adult_flag", adultFlag, 1));
        descriptors.add(new ColumnDescriptor(16, "storage_type", storageType, 2));
        return descriptors;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAdultFlag() {
        return adultFlag;
    }
    public void setAdultFlag(boolean adultFlag) {
        this.adultFlag = adultFlag;
    }
    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }
    public void setDlDeviceToken(String dlDeviceToken) {
        this.dlDeviceToken = dlDeviceToken;
    }
    public void setDlStatus(int dlStatus) {
        this.dlStatus = dlStatus;
    }

    public void setLongValue(int code, long longValue) {
        // The switch matches DbColumns.typeOf of the mapped code against the numbers the numeric
        // columns carry in toDescriptors; any other result leaves the item unchanged. The int
        // fields keep only the low 32 bits of the long, so 4294967301 (2^32 + 5) becomes 5, while
        // totalSize and currentSize keep the full value.
        int colNo = DbColumns.downloadFieldCode(code);
        switch (DbColumns.typeOf(colNo)) {
            case 1:
                itemId = (int) longValue;
                break;
            case 2:
                saleDiv = (int) longValue;
                break;
            case 6:
                dlStatus = (int) longValue;
                break;
            case 7:
                totalSize = longValue;
                break;
            case 8:
                currentSize = longValue;
                break;
            case 10:
                parentPackItemId = (int) longValue;
                break;
            case 13:
                resumePoint = (int) longValue;
                break;
            case 16:
                storageType = (int) longValue;
                break;
        }
    }

    public void setStringValue(int code, String stringValue) {
        // Same routing for the string columns 3, 4, 5, 9, 11, 12 and 14. Other results are
        // ignored, and a null stringValue clears the matched field.
        int colNo = DbColumns.downloadFieldCode(code);
        switch (DbColumns.typeOf(colNo)) {
            case 3:
                contentUrl = stringValue;
                break;
            case 4:
                licenseToken = stringValue;
                break;
            case 5:
                userId = stringValue;
                break;
            case 9:
                dlDeviceToken = stringValue;
                break;
            case 14:
                itemName = stringValue;
                break;
            case 11:
                dirPath = stringValue;
                break;
            case 12:
                filePath = stringValue;
                break;
        }
    }

    public void setBooleanValue(int code, boolean booleanValue) {
        int colNo = DbColumns.downloadFieldCode(code);
        // Only the result 15, the adult flag column, is handled; anything else leaves the item
        // unchanged.
        if (DbColumns.typeOf(colNo) == 15) {
            adultFlag = booleanValue;
        }
    }

    // The members below are the names the download, playback and list screens use for the same
    // data; they read and write the fields above. The extra fields are not stored in the DB.

    public int getId() {
        // getId, getContentId, getContentItemId and getSubjectId all return itemId. setItemId,
        // setContentId and setContentItemId all write it, so a change through one name shows under
        // every other.
        return itemId;
    }
    public int getContentId() {
        return itemId;
    }
    public void setContentId(int contentId) {
        this.itemId = contentId;
    }
    public int getContentItemId() {
        return itemId;
    }
    public void setContentItemId(int contentItemId) {
        this.itemId = contentItemId;
    }
    public int getSubjectId() {
        return itemId;
    }
    public String getContentItemName() {
        return itemName;
    }
    public void setContentItemName(String contentItemName) {
        this.itemName = contentItemName;
    }
    public String getTitle() {
        // There is no separate title field: the title is itemName, shared with getContentItemName,
        // setContentItemName and setItemName.
        return itemName;
    }
    public int getPackageId() {
        // packageId, parentParkId and parentPackItemId name one field, column 10.
        return parentPackItemId;
    }
    public void setPackageId(int packageId) {
        this.parentPackItemId = packageId;
    }
    public void setParentParkId(int parentParkId) {
        this.parentPackItemId = parentParkId;
    }

    /**
     * Download status: 0 none, 1 downloading, 2 paused, 3 waiting, 4 finished.
     */
    public int getStatus() {
        return dlStatus;
    }
    public int getState() {
        // getState and getStatus both return dlStatus, column 6, which setDlStatus,
        // setDownloadStatus and setLongValue write.
        return dlStatus;
    }
    public void setDownloadStatus(int downloadStatus) {
        this.dlStatus = downloadStatus;
    }
    public long getCurrent() {
        // getCurrent, getDownloadedSize and getDownloadedBytes all return currentSize, column 8.
        // getTotal and getFileSize return totalSize, column 7.
        return currentSize;
    }
    public long getDownloadedSize() {
        return currentSize;
    }
    public long getDownloadedBytes() {
        return currentSize;
    }
    public void setDownloadedSize(long downloadedSize) {
        this.currentSize = downloadedSize;
    }
    public long getTotal() {
        return totalSize;
    }
    public long getFileSize() {
        return totalSize;
    }
    public void setFileSize(long fileSize) {
        this.totalSize = fileSize;
    }

    /**
     * The URL the file is downloaded from.
     */
    public String getUrl() {
        return contentUrl;
    }
    public void setUrl(String url) {
        this.contentUrl = url;
    }

    /**
     * The directory the file is saved in; its free space is checked while downloading.
     */
    public String getStoragePath() {
        return dirPath;
    }

    /**
     * A downloaded item plays from its local file with its stored license token and resume point.
     */
    public String getVideoUri() {
        return filePath;
    }
    public String getDrmData() {
        return licenseToken;
    }
    public int getLastPosition() {
        return resumePoint;
    }
    public boolean isAdultContent() {
        return adultFlag;
    }
    public void setDownloadDeviceToken(String downloadDeviceToken) {
        // Writes dlDeviceToken, column 9, not deviceTerminalToken. The terminal token below is a
        // separate in-memory field shared by getDeviceTerminalToken, getTerminalToken and their
        // setters.
        this.dlDeviceToken = downloadDeviceToken;
    }
    public String getDeviceTerminalToken() {
        return deviceTerminalToken;
    }
    public void setDeviceTerminalToken(String deviceTerminalToken) {
        this.deviceTerminalToken = deviceTerminalToken;
    }
    public String getTerminalToken() {
        return deviceTerminalToken;
    }
    public void setTerminalToken(String terminalToken) {
        this.deviceTerminalToken = terminalToken;
    }
    public String getThumbnailPath() {
        return thumbnailPath;
    }
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
    public int getDetailId() {
        // The detail id is contentTitleId, which only setContentTitleId and copyFrom write.
        return contentTitleId;
    }
    public void setContentTitleId(int contentTitleId) {
        this.contentTitleId = contentTitleId;
    }
    public void setItemNumber(Integer itemNumber) {
        this.itemNumber = itemNumber;
    }

    /**
     * Position of the item in the group it was downloaded with, or -1 outside a group.
     */
    public int getGroupIndex() {
        // Unboxes itemNumber, so a stored 0 stays 0 and only null becomes -1. For example,
        // setItemNumber(3) gives 3 and setItemNumber(null) gives -1.
        return itemNumber == null ? -1 : itemNumber;
    }

    /**
     * The flag the download screens pass along with the item: set for adult content.
     */
    public void setDownloadFlag(boolean downloadFlag) {
        this.adultFlag = downloadFlag;
    }

    /**
     * Sale division: 1 for EST (purchase), 0 for VOD (rental).
     */
    public int getContentType() {
        return saleDiv;
    }
    public void setPurchaseType(int purchaseType) {
        // Stores any int as is, while setRental only ever writes 0 or 1.
        this.saleDiv = purchaseType;
    }
    public void setRental(boolean rental) {
        // true stores 0 and false stores 1, replacing whatever sale division was there.
        this.saleDiv = rental ? 0 : 1;
    }

    /**
     * Copies every field of the other item; a null item leaves this one unchanged.
     */
    public void copyFrom(DownloadItem other) {
        if (other == null) {
            return;
        }
        // Copies all twenty fields, including the four in-memory ones. String and Integer values
        // are shared by reference, not duplicated.
        itemId = other.itemId;
        saleDiv = other.saleDiv;
        contentUrl = other.contentUrl;
        licenseToken = other.licenseToken;
        userId = other.userId;
        dlStatus = other.dlStatus;
        totalSize = other.totalSize;
        currentSize = other.currentSize;
        dlDeviceToken = other.dlDeviceToken;
        parentPackItemId = other.parentPackItemId;
        dirPath = other.dirPath;
        filePath = other.filePath;
        resumePoint = other.resumePoint;
        itemName = other.itemName;
        adultFlag = other.adultFlag;
        storageType = other.storageType;
        deviceTerminalToken = other.deviceTerminalToken;
        thumbnailPath = other.thumbnailPath;
        contentTitleId = other.contentTitleId;
        itemNumber = other.itemNumber;
    }

    /**
     * Takes the state of a newer copy of the same item.
     */
    public void update(DownloadItem other) {
        // Delegates to copyFrom, so a null other is a no-op. Otherwise every field, dlStatus and
        // currentSize included, takes the other item's value.
        copyFrom(other);
    }
}
