package com.elnerex;

import java.util.Vector;

/**
 * Data source for JPagingTable.
 */
public interface JTableEngine
{
	/**
	 * servizio di richiesta righe.
	 * gli indici sono definiti su un range di elementi compreso tra 0 e n.<br>
	 * @param inizio start
	 * @param fine end
	 * @return Vector
	 */
	public Vector getRows(int inizio, int fine);

	/**
	 * Total row count, which sets the number of pages.
	 */
	public int getRowCount();
}
