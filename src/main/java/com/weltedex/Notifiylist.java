/*
 * Holds one stored notification: the posting package name in info, its title and text, its post
 * time in epoch milliseconds, and a string id. It also carries the checked and showCheckbox flags
 * that the list screen uses for selection.
 */
package com.weltedex;

public class Notifiylist {

    private String info;
    private String text;
    private String title;
    private String ticker;
    /**
     * Starts false, so items loaded from the database are unselected.
     */
    private Boolean checked=false;
    long posttime;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    private String id;
    private Boolean showCheckbox=false;

    /**
     * The int id becomes a string through id+"", so 42 becomes "42", and MainActivity parses it
     * back before deleting. The Long posttime is unboxed on assignment, so it must not be null.
     */
    public Notifiylist(int id,String info,String title, String text,Long posttime) {
        this.info = info;
        this.text = text;
        this.title = title;
        this.posttime = posttime;
        this.id =  id+"";
    }

    private boolean isext;

    public boolean isIsext() {
        return isext;
    }

    public void setIsext(boolean isext) {
        this.isext = isext;
    }

    public Boolean getShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(Boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public long getPosttime() {
        return posttime;
    }

    public void setPosttime(long posttime) {
        this.posttime = posttime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
