/*
 * Holds the app's about details from eight constructor values. Only the name and description can
 * be read back, and only the description can be replaced afterwards.
 */
package items;

public class ItemAbout {

    private String appName, appLogo, appDesc, appVersion, author, contact, email, website;

    public ItemAbout(String appName, String appLogo, String appDesc, String appVersion, String author,
                     String contact, String email, String website) {
        this.appName = appName;
        this.appLogo = appLogo;
        this.appDesc = appDesc;
        this.appVersion = appVersion;
        this.author = author;
        this.contact = contact;
        this.email = email;
        this.website = website;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }
}
