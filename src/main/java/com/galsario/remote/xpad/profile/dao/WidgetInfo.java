/*
 * Abstract base for on-screen widget descriptions. It extends DeviceInfo with a name, a title, a
 * system info integer, width and height, a gravity, four margins, and four skin strings for the
 * pressed and released foreground and background. Fields can be set one at a time or in groups
 * through setLayout, setPosition, setSize and setSkin. The copy constructor copies every field
 * after DeviceInfo's own copy, and subclasses call it first before adding their own fields.
 */
package com.galsario.remote.xpad.profile.dao;

public abstract class WidgetInfo extends DeviceInfo {
    private static final long serialVersionUID = 3466641195462493220L;

    private String mName;
    private String mTitle;

    private int mSystemInfo;

    private int nWidth;
    private int nHeight;

    /**
     * A new widget is anchored LEFT_TOP unless setGravity or the copy constructor replaces it.
     */
    private LayoutGravity eGravity = LayoutGravity.LEFT_TOP;

    private int nMarginLeft;
    private int nMarginTop;
    private int nMarginBottom;
    private int nMarginRight;

    private String mBackgroundDown;
    private String mBackgroundUp;
    private String mForegroundDown;
    private String mForegroundUp;

    /**
     * The parameters run left, right, top, bottom, which is not the order the fields are declared
     * in. setLayout(10, 20, 5, 0) gives left 10, right 20, top 5 and bottom 0.
     */
    public void setLayout(int left, int right, int top, int bottom) {
        nMarginLeft = left;
        nMarginRight = right;
        nMarginTop = top;
        nMarginBottom = bottom;
    }

    /**
     * A position has no fields of its own: x and y are stored as the left and top margins.
     * setPosition(30, 40) sets nMarginLeft to 30 and nMarginTop to 40 and leaves the right and
     * bottom margins as they were.
     */
    public void setPosition(int x, int y) {
        nMarginLeft = x;
        nMarginTop = y;
    }

    public void setSize(int Width, int Height) {
        nWidth = Width;
        nHeight = Height;
    }

    /**
     * The arguments arrive as foreground up, foreground down, background up, background down. Each
     * one goes into the field matching its name, whatever order the assignments below run in.
     */
    public void setSkin(String fgUp, String fgDown, String bgUp, String bgDown) {
        mBackgroundUp = bgUp;
        mForegroundUp = fgUp;
        mBackgroundDown = bgDown;
        mForegroundDown = fgDown;
    }

    /**
     * Makes a square, so setSize(64) sets both width and height to 64.
     */
    public void setSize(int Size) {
        setSize(Size, Size);
    }

    public WidgetInfo() {
    }

    public String getBackgroundDown() {
        return mBackgroundDown;
    }

    public String getBackgroundUp() {
        return mBackgroundUp;
    }

    public String getForegroundDown() {
        return mForegroundDown;
    }

    public String getForegroundUp() {
        return mForegroundUp;
    }

    public LayoutGravity getGravity() {
        return eGravity;
    }

    public int getHeight() {
        return nHeight;
    }

    public int getMarginBottom() {
        return nMarginBottom;
    }

    public int getMarginLeft() {
        return nMarginLeft;
    }

    public int getMarginRight() {
        return nMarginRight;
    }

    public int getMarginTop() {
        return nMarginTop;
    }

    public String getName() {
        return mName;
    }

    public int getSystemInfo() {
        return mSystemInfo;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns this object typed as WidgetInfo. Because the method is final, subclasses cannot
     * change what it returns.
     */
    public final WidgetInfo getWidget() {
        return this;
    }

    public int getWidth() {
        return nWidth;
    }

    public void setBackgroundDown(String mBackgroundDown) {
        this.mBackgroundDown = mBackgroundDown;
    }

    public void setBackgroundUp(String mBackgroundUp) {
        this.mBackgroundUp = mBackgroundUp;
    }

    public void setForegroundDown(String mForegroundDown) {
        this.mForegroundDown = mForegroundDown;
    }

    public void setForegroundUp(String mForegroundUp) {
        this.mForegroundUp = mForegroundUp;
    }

    public void setGravity(LayoutGravity eGravity) {
        this.eGravity = eGravity;
    }

    public void setHeight(int nHeight) {
        this.nHeight = nHeight;
    }

    public void setMarginBottom(int nMarginBottom) {
        this.nMarginBottom = nMarginBottom;
    }

    public void setMarginLeft(int nMarginLeft) {
        this.nMarginLeft = nMarginLeft;
    }

    public void setMarginRight(int nMarginRight) {
        this.nMarginRight = nMarginRight;
    }

    public void setMarginTop(int nMarginTop) {
        this.nMarginTop = nMarginTop;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setSystemInfo(int mSystemInfo) {
        this.mSystemInfo = mSystemInfo;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setWidth(int nWidth) {
        this.nWidth = nWidth;
    }

    /**
     * Copies every field through the source's getters. The skin, name and title strings are shared
     * by reference, which works because Java strings are immutable.
     */
    public WidgetInfo(WidgetInfo other) {
        super(other);

        mName = other.getName();
        mTitle = other.getTitle();
        mSystemInfo = other.getSystemInfo();

        eGravity = other.getGravity();

        nMarginLeft = other.getMarginLeft();
        nMarginTop = other.getMarginTop();
        nMarginBottom = other.getMarginBottom();
        nMarginRight = other.getMarginRight();

        mBackgroundDown = other.getBackgroundDown();
        mBackgroundUp = other.getBackgroundUp();
        mForegroundDown = other.getForegroundDown();
        mForegroundUp = other.getForegroundUp();

        nWidth = other.getWidth();
        nHeight = other.getHeight();
    }
}
