/*
 * Table model that holds its rows as a Vector of row Vectors and takes its column classes and
 * editable flags from parallel arrays built once in the constructor. Every read and write checks
 * the row and column bounds first, returning null or doing nothing when they are out of range.
 * setData swaps in a shallow clone of the given Vector, so the row Vectors inside it stay shared
 * with the caller. None of the data methods fire table events, so callers must do that themselves.
 */
package com.elnerex;

import java.util.Date;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class JPagingTableModel extends DefaultTableModel
{
    boolean[] editable;
    Class[] types;
    String[] names;
    private Vector dati = new Vector();
    
    
    /**
     * Passes null names and no type codes, so the model starts with zero columns.
     */
    public JPagingTableModel() {
        this(null,new int[0],null);
    }
    
    public JPagingTableModel(String[] nomi,int[] tipi) {
        this(nomi,tipi,null);
    }
    
    public JPagingTableModel(String[] names,int[] tipi, boolean[] editabile)
    {
        
        this.names = names;
        
        //creazione tipologiche colonne
        types = new Class[tipi.length]; 
        // Any code that matches none of the TYPE_ constants leaves types[i] null, so
        // getColumnClass returns null for that column; for example, code 7 gives null.
        for(int i=0; i<tipi.length; i++){
            if(tipi[i]==JPagingTable.TYPE_STRING)
                types[i] = String.class;
            if(tipi[i]==JPagingTable.TYPE_INTEGER)
                types[i] = Integer.class;
            if(tipi[i]==JPagingTable.TYPE_DOUBLE)
                types[i] = Double.class;
            if(tipi[i]==JPagingTable.TYPE_BOOLEAN)
                types[i] = Boolean.class;
			if(tipi[i]==JPagingTable.TYPE_FLOAT)
                types[i] = Float.class;
            if(tipi[i]==JPagingTable.TYPE_DATE)
                types[i] = Date.class;
        }
        
        //creazione valori di editabilit&agrave;
        editable = new boolean[types.length];
        // Sized from the type codes rather than the names; a missing or short editabile array
        // defaults to false, so {true} with three types gives true, false, false.
        for(int i=0; i<editable.length; i++){
            if ((editabile!=null) && (editabile.length>i))
                editable[i] = editabile[i];
            else
                editable[i] = false;
        }
    }
    
    /**
     * No bounds check here: columnIndex must be below the number of type codes.
     */
    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return editable[columnIndex];
    }
    
    public Object getValueAt(int row, int column){
        Object retVal = null;
        try {
            if (row>=0 && row<dati.size()) {
                Vector datiRiga = (Vector)dati.elementAt(row);
                if (column>=0 && column<datiRiga.size()) {
                    retVal = datiRiga.elementAt(column);
                }
            }           
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }
    
    /**
     * Out-of-range cells are silently ignored.
     */
    public void setValueAt(Object aValue, int row, int column){
        try {
            if (row>=0 && row<dati.size()) {
                Vector datiRiga = (Vector)dati.elementAt(row);
                if (column>=0 && column<datiRiga.size()) {
                    datiRiga.setElementAt(aValue, column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public String getColumnName(int columnIndex) {
        String retVal = null;
        try {
            if (columnIndex>=0 && columnIndex<names.length) {
                retVal = names[columnIndex];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
    
    /**
     * Writes into the same names array the constructor received, so the caller's array changes
     * too.
     */
    public void setColumnName(int columnIndex, String name) {
        try {
            if (columnIndex>=0 && columnIndex<names.length) {
                names[columnIndex] = name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public int getColumnCount() {
        int retVal = 0;
        try {
            retVal = names.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
    
    public int getRowCount() {
        int retVal = 0;
        try {
            if (dati!=null) {
                retVal = dati.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            retVal = 0;
        }
        return retVal;
    }
    
    /**
     * Null rows are skipped.
     */
    public void addRow(Vector rowData) {
        if (rowData!=null) {
            dati.addElement(rowData);
        }
    }
    
    public void clear() {
        dati.removeAllElements();
    }
    
    /**
     * A null argument keeps the current rows instead of clearing them.
     */
    public void setData(Vector newData) {
        if (newData!=null)
        	dati = (Vector)newData.clone();
    }
    
    /**
     * Returns the internal array itself; JPagingTable uses these names to find each column when it
     * sets widths.
     */
    public String[] getColumnNames() {
        return names;
    }
    
}
