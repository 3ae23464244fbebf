package com.garbevan.animalquiz;

/**
 * One promo row of the cloud table. The mapper builds it with the no-argument constructor and
 * the setters. The scan filters on the table's lang, priority and forPackage attributes.
 */
public class promoAndroidClass {
    private String name;
    private String image;
    private String iconImage;
    private String link;

    public promoAndroidClass() {
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getlink() {
        return link;
    }

    public void setlink(String link) {
        this.link = link;
    }
}
