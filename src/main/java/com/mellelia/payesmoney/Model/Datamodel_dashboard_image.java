package com.mellelia.payesmoney.Model;

public class Datamodel_dashboard_image {
    String image_url;

    public Datamodel_dashboard_image(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }
}
