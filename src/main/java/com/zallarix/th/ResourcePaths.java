/*
 * Holds two fixed string arrays: resource directory names and asset file or folder paths.
 */
package com.zallarix.th;

public class ResourcePaths
{
	public static final String resourceDirs[] = {
        "Resources",
		"Script",
	};
	
	public static final String assetPaths[] = {
		"Data/data.fls",
		"music",
		"sound",
		"ini",
		"paklist.ini",
		"Res/Res.pak",
		"font",
		"video",
	};
}
