package com.mellelia.payesmoney.Model;

public class Datamodel_dashboard_image {
    String image_url;

    public Datamodel_dashboard_image(String image_url) {
        // Picasso refuses an empty path; for null it shows the placeholder (no image stored yet)
        this.image_url = image_url == null || image_url.isEmpty() ? null : image_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
