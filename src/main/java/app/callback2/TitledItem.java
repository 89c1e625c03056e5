/*
 * Mutable holder for a title and a subtitle, reachable through the public fields or through the
 * getters and setters.
 */
package app.callback2;

public class TitledItem {
    public String title;
    public String subtitle;

    public String getSubtitle() {
        return subtitle;
    }
    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }

    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return title;
    }
}
