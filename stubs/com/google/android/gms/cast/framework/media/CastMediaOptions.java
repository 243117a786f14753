// Stand-in for com.google.android.gms.cast.framework.media.CastMediaOptions (play-services-cast-framework):
// notification, expanded controller and image picker settings, built with CastMediaOptions.Builder.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    private final NotificationOptions notificationOptions;
    private final String expandedControllerActivityClassName;
    private final ImagePicker imagePicker;

    private CastMediaOptions(NotificationOptions notificationOptions, String expandedControllerActivityClassName, ImagePicker imagePicker) {
        this.notificationOptions = notificationOptions;
        this.expandedControllerActivityClassName = expandedControllerActivityClassName;
        this.imagePicker = imagePicker;
    }

    public NotificationOptions getNotificationOptions() {
        return notificationOptions;
    }

    public String getExpandedControllerActivityClassName() {
        return expandedControllerActivityClassName;
    }

    public ImagePicker getImagePicker() {
        return imagePicker;
    }

    public static final class Builder {
        private NotificationOptions notificationOptions = new NotificationOptions.Builder().build();
        private String expandedControllerActivityClassName;
        private ImagePicker imagePicker;

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            this.notificationOptions = notificationOptions;
            return this;
        }

        public Builder setExpandedControllerActivityClassName(String className) {
            this.expandedControllerActivityClassName = className;
            return this;
        }

        public Builder setImagePicker(ImagePicker imagePicker) {
            this.imagePicker = imagePicker;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(notificationOptions, expandedControllerActivityClassName, imagePicker);
        }
    }
}
