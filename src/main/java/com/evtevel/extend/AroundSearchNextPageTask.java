/*
 * Pages whichever search AroundSearchTask last stored in LocationHelper.aroundSearch.
 */
package com.evtevel.extend;

/**
 * Asks the current search for its next page.
 */
class AroundSearchNextPageTask implements Runnable {

	@Override
	public void run() {
		LocationHelper.aroundSearch.searchNextPage();
	}
}
