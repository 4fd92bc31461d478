/*
 * Declares a source of rows, fetched by range, plus their total count.
 */
package com.elnerex;

import java.util.Vector;

public interface JPagingTableEngine
{
        public Vector getRows(int inizio, int fine);
        public int getRowCount();
}
