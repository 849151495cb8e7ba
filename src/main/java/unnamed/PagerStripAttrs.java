/*
 * Holds the style attribute constants for a tab strip. Each int field is an index into the
 * PagerSlidingTabStrip array, so the array entry at position N is the attribute read at index N.
 */
package unnamed;

public final class PagerStripAttrs {
  public static final int PagerSlidingTabStrip_pstsDividerColor = 0;
  public static final int PagerSlidingTabStrip_pstsDividerPadding = 1;
  public static final int PagerSlidingTabStrip_pstsIndicatorColor = 2;
  public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
  public static final int PagerSlidingTabStrip_pstsScrollOffset = 4;
  public static final int PagerSlidingTabStrip_pstsShouldExpand = 5;
  public static final int PagerSlidingTabStrip_pstsTabBackground = 6;
  public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;
  public static final int PagerSlidingTabStrip_pstsTextAllCaps = 8;
  public static final int PagerSlidingTabStrip_pstsUnderlineColor = 9;
  public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 10;
  /**
   * There are eleven entries, matching indices 0 through 10 above. Reordering this array without
   * renumbering the index fields would make each index name a different attribute.
   */
  public static final int[] PagerSlidingTabStrip = new int[] {
    2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139
  };
}
