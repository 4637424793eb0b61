/*
 * Holds one doubt entry: its id, subject, text, status, a ready-made display date and a flag for
 * an image. The fields are public and also have getters and setters.
 */
package online.lanmevel.models;

public class DoubtsModel {
    
    public String subject, doubtText, status, dateToDisplay;
    public boolean doubtImage;
    public int doubtId;
    
    /**
     * Every argument goes through its setter, so the constructor and later updates share the same
     * assignment path.
     */
    public DoubtsModel(int doubtId, String subject, String doubtText, String status, String dateToDisplay, boolean doubtImage) {
        setDoubtId(doubtId);
        setSubject(subject);
        setDoubtText(doubtText);
        setStatus(status);
        setDateToDisplay(dateToDisplay);
        setDoubtImage(doubtImage);
    }
    
    public String getDateToDisplay() {
        return dateToDisplay;
    }
    
    public int getDoubtId() {
        return doubtId;
    }
    
    public String getDoubtText() {
        return doubtText;
    }
    
    public String getStatus() {
        return status;
    }
    
    public String getSubject() {
        return subject;
    }
    
    /**
     * Uses the boolean "is" getter form because doubtImage is a flag, not the image itself.
     */
    public boolean isDoubtImage() {
        return doubtImage;
    }
    
    public void setDateToDisplay(String dateToDisplay) {
        this.dateToDisplay = dateToDisplay;
    }
    
    public void setDoubtId(int doubtId) {
        this.doubtId = doubtId;
    }
    
    public void setDoubtImage(boolean doubtImage) {
        this.doubtImage = doubtImage;
    }
    
    public void setDoubtText(String doubtText) {
        this.doubtText = doubtText;
    }
    
    public void setStatus(String status) {
        this.status = status;
    }
    
    public void setSubject(String subject) {
        this.subject = subject;
    }
}
