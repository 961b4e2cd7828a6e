/*
 * Holds one selectable dish entry as four strings, set together by the only constructor and
 * changeable through setters.
 */
package sjlx.com.modle;

public class DiarySelector {
    private String dishesId;
    private String dishesTitle;
    private String dishesTag;
    private String mainImg;

    public String getDishesId() {
        return dishesId;
    }

    public void setDishesId(String dishesId) {
        this.dishesId = dishesId;
    }

    public String getDishesTitle() {
        return dishesTitle;
    }

    public void setDishesTitle(String dishesTitle) {
        this.dishesTitle = dishesTitle;
    }

    public String getDishesTag() {
        return dishesTag;
    }

    public void setDishesTag(String dishesTag) {
        this.dishesTag = dishesTag;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    /**
     * All four values must be passed at construction; a null argument is simply stored, with no
     * checks.
     */
    public DiarySelector(String dishesId, String dishesTitle, String dishesTag, String mainImg) {
        this.dishesId = dishesId;
        this.dishesTitle = dishesTitle;
        this.dishesTag = dishesTag;
        this.mainImg = mainImg;
    }
}
