package uz.shift.colorpicker;

public final class R {
	public static final class styleable {
		public static final int[] LineColorPicker = new int[] {
			2130772413, 2130772414, 2130772415
		};
		public static final int LineColorPicker_colors = 1;
		public static final int LineColorPicker_orientation = 0;
		public static final int LineColorPicker_selectedColorIndex = 2;
	};
}
