/*
 * Immutable value holding one background choice as a file path, a resource value, a colour value
 * and a type code, all set once through the constructor and read back through getters; any of them
 * may be null.
 */
package app.model;

public class BackgroundOption {

    private String fileValue;
    private Integer resValue;
    private Integer colorValue;
    private Integer wallBackgroundType;

    public BackgroundOption(String fileValue, Integer resValue, Integer colorValue, Integer wallBackgroundType) {
        this.wallBackgroundType = wallBackgroundType;
        this.fileValue = fileValue;
        this.resValue = resValue;
        this.colorValue = colorValue;
    }

    public Integer getColorValue() {
        return this.colorValue;
    }

    public String getFileValue() {
        return this.fileValue;
    }

    public Integer getResValue() {
        return this.resValue;
    }

    public Integer getWallBackgroundType() {
        return this.wallBackgroundType;
    }
}
