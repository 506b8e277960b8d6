/*
 * Stores game data in the MIDP record store across three stores: "PayRecord", whose first record
 * holds one int; "save", whose numbered records hold ints followed by UTF strings (record 1 is the
 * music flag, record 2 the high scores plus their count); and "Settings", which holds name/value
 * UTF pairs. Creating an instance loads the high-score table at once. Each helper opens the store
 * and closes it again, so no open handle is kept between calls. Errors are printed or ignored, and
 * reads fall back to -1, zeros or "".
 */
package com.braretra.pig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * RMS 记录存储工具类，保存付费记录、高分和设置。
 */
public final class RecordStorage  {

	int saveTime,saveCount,saveFlag,saveLevel,saveScore,saveRound,saveTurn,saveMode,saveState,saveDate;
	/** 已保存的高分数量 */
	public int highScoreCount = 0;
	/**
	 * These two strings are written after the ints of every record saved through this instance,
	 * and are filled again whenever such a record is loaded.
	 */
	public String[] saveStrings;
	int[] scoreTimes;
	/**
	 * Holds five scores, highest first, mirrored in "save" record 2 with highScoreCount as a sixth
	 * int.
	 */
	public int[] highScores;
	String storeName;
	public RecordStorage(){
		storeName = "PayRecord";
		saveStrings = new String[2];
		saveStrings[0] = "";
		saveStrings[1] = "";
		scoreTimes = new int[5];
		highScores = new int[5];
		this.loadHighScores();
	}
	
	/**
     * 读取付费次数记录, 无记录时返回-1。
     */
	public int readPayRecord(){
		// Opening the stored
        RecordStore store = null;
        // Stays -1 when the store has no records or any read fails, so callers can treat -1 as
        // "never paid".
        int result = -1;
        try {
            store = RecordStore.openRecordStore(storeName, true);

            // If exist records. Read the first one as the save values.
            if (store.getNumRecords() > 0) {
                // The save is first.
                byte[] buffer = store.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                DataInputStream dis = new DataInputStream(bais);
                // read the presaved values.
                result = dis.readInt();
                dis.close();
                bais.close();
            }

            if (store != null) {
                store.closeRecordStore();
            }
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }    
        return result;
	}
	
	public boolean isMusicOn(){
		int[] values = new int[2];
		// Record 1 is laid out as two ints and then two UTF strings, matching what setMusicOn
		// writes.
		this.loadRecord(1, values, saveStrings);
		// Only the pair 11,11 marks the music off. A missing record leaves zeros and reads as on.
		if(values[0]==11&&values[1]==11)
			return false;
		else
			return true;
	}
	
	public void writePayRecord(int count){
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();  
        DataOutputStream out = new DataOutputStream(buffer);  
        
        try {
			out.writeInt(count);
			out.flush();
	        byte[] datas = buffer.toByteArray();  
	        RecordStore store = RecordStore.openRecordStore(storeName, true);  
	        // Write the Vales to first store
	        if (store.getNumRecords() > 0) {
	            // The count is always kept in record 1: it is overwritten if present and added if
	            // the store is empty.
	            store.setRecord(1, datas, 0, datas.length);
	        } else {
	            store.addRecord(datas, 0, datas.length);
	        }
	        
	        // Closing the stored
	        buffer.close();  
	        out.close();  
	        store.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (InvalidRecordIDException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}   
	}
    
    public void setMusicOn(boolean on){
    	int[] values = new int[2];
    	if(!on){
    		// Any value other than the pair 11,11 reads back as music on, so on is saved as zeros.
    		values[0] = 11;
    		values[1] = 11;
    	}
    	this.saveValues(1, values, saveStrings);
    } 
    
    private static void addSettingRecord(String name,String value,RecordStore store,int index){
		try {
			// Adds an empty record first, then fills the record at the given index, on the
			// assumption that the new record received that id (count+1 from setSetting).
			store.addRecord(null, 0, 0);
			try {
				RecordStorage.writeSettingRecord(name, value, store, index);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (RecordStoreNotOpenException e) {
		} catch (RecordStoreException e) {
		}
		
		
	}
    
    
    
    String getStringValue(String name){
    	
    	
    	return "";
    }

	/**
	 * Example: with scores {90,70,50,0,0} and a score of 60, the loop stops at i=2, shifts 50
	 * down, and stores {90,70,60,50,0}. A score must be strictly greater than an entry to displace
	 * it, so a tie or an all-zero table with score 0 saves nothing.
	 */
	void insertHighScore(int score) {
		int[] scoreValues = new int[highScores.length+1];
		for(int i=0;i<5;i++){
			if(score>highScores[i]){
				
				// Shifting from the bottom up drops the old fifth score.
				for(int j=4;j>i;j--){
					highScores[j]=highScores[j-1];
				}
				highScores[i]=score;
				
				for(int k=0;k<highScores.length;k++){
					scoreValues[k]=highScores[k];
				}
				highScoreCount++;
				// The count only counts insertions, so it is capped at the five slots.
				if(highScoreCount>5)
					highScoreCount = 5;
				scoreValues[scoreValues.length-1]=highScoreCount;
				
				this.saveValues(2, scoreValues, saveStrings);	
				break;
			}
		}
	}
	/**
	 * A missing record leaves both arrays untouched. A short or failed read keeps whatever values
	 * were already read, and the other entries keep their old contents.
	 */
	public static void loadRecord(int recordId,int[] loadValues,String[] loadStrings){
    	try { 
    		byte[] b=readSaveRecord(recordId); 
    		if(b==null) 
    			return; 
    		DataInputStream dis=new DataInputStream(new ByteArrayInputStream(b)); 
    		if(loadValues!=null) 
    			for(int i=0;i<loadValues.length;i++) 
    				loadValues[i]=dis.readInt(); 
    		if(loadStrings!=null) 
    			for(int i=0;i<loadStrings.length;i++) 
    				loadStrings[i]=dis.readUTF(); 
    		dis.close(); 
    	}catch (Exception e) { 
    		System.out.println("load rms error"); 
    	} 
    }
    public static byte[] readSaveRecord(int id){ 
    	try{ 
    		RecordStore rs=RecordStore.openRecordStore("save",true); 
    		// Ids start at 1, and saveBytes pads the store up to id+1 records, so record id is
    		// treated as present only while the count exceeds id. For example, with two records,
    		// id 1 is readable but id 2 is not.
    		if(rs.getNumRecords()<=id){ 
    			rs.closeRecordStore(); 
    			return null; 
    		} 
    		byte[] b=rs.getRecord(id); 
    		rs.closeRecordStore(); 
    		return b; 
    	}catch(Exception e){ 
    		return null; 
    	} 
    }
    
    
    public static boolean getBoolSetting(String name){
        String value = RecordStorage.getSetting(name);
        // Only the exact text "true" yields true; a missing or any other value gives false.
        if (value.equals("")) return false;
        else{
            if (value.equals("true")) return true;
            else return false;
        }
    }

    public static int getIntSetting(String name){
        String value = RecordStorage.getSetting(name);
        // A missing setting yields 0. Stored text that is not a number makes parseInt throw
        // NumberFormatException.
        if (value.equals("")) return 0;
        else return Integer.parseInt(value);
    }

    public static String getSetting(String name){
        RecordStore rs = null;
        
        String result = "";
        try{
        	rs = RecordStore.openRecordStore("Settings",true); 
            int count = rs.getNumRecords();            
            // Scans linearly and stops at the first record whose leading UTF name matches. Empty
            // placeholder records return null from getRecord and are skipped.
            for (int i=1;i<=count;i++){
                byte[] data = rs.getRecord(i);
                DataInputStream dis = null;
                if (data != null){
                    dis = new DataInputStream(new ByteArrayInputStream(data));   

                    if (dis.readUTF().equals(name)){
                        result = dis.readUTF();
                        break;
                    }
                }
            }
            rs.closeRecordStore();
        }
        catch (Exception ex){
        	ex.printStackTrace();
        	if(rs != null){
        		try{
        			rs.closeRecordStore();
        		}
        		catch(Exception ex2){
        			
        		}
        	}
            
        }
        return result;
    }
    public void loadHighScores(){
        // The array holds five scores plus the count. If record 2 is missing, every value stays
        // zero.
        int[] values = new int[highScores.length+1];
    	this.loadRecord(2, values, saveStrings);
    	for(int i=0;i<highScores.length;i++){
        	highScores[i]=values[i];
        }
    	highScoreCount = values[values.length-1];
    }
    
    
   
    public static void saveValues(int id,int[] saveValues,String[] saveStrings){ 
		try{ 
			ByteArrayOutputStream baos=new ByteArrayOutputStream(); 
			DataOutputStream dos=new DataOutputStream(baos); 

			// Failures while writing ints or strings are ignored, so whatever was serialized so
			// far is still saved.
			try{ 
				if(saveValues!=null) 
					for(int i=0;i<saveValues.length;i++) 
						dos.writeInt(saveValues[i]); 
			}catch(Exception e){ 
			} 
			try{ 
				if(saveStrings!=null) 
					for(int i=0;i<saveStrings.length;i++) 
						dos.writeUTF(saveStrings[i]); 
				
			}catch(Exception e){ 
			} 
			saveBytes(id,baos.toByteArray());
			dos.close(); 
			baos.close(); 
		}catch (Exception e) { 
			System.out.println("save error "+e.getMessage()); 
		} 
	}   
    
    public static void saveBytes(int id, byte[] data){
        try{  
            RecordStore rs=RecordStore.openRecordStore("save",true); 
            int maxid = rs.getNumRecords();
            // Example: an empty store (maxid 0) with id 2 adds three empty records, ids 1 to 3, so
            // setRecord(2) has a target and readSaveRecord(2) sees more than 2 records.
            if (maxid <= id){
            	for (int i = maxid;i <=id;i++){
            		rs.addRecord(null,0,0);
            	}
            }
            rs.setRecord(id,data,0,data.length);
            rs.closeRecordStore(); 
        }
        catch(Exception ex){
        }
    }

    public static void setBoolSetting(String name, boolean value){       
        if (value)
            RecordStorage.setSetting(name, "true");
        else
            RecordStorage.setSetting(name, "false");
    }

    public static void setIntSetting(String name, int value){        
        RecordStorage.setSetting(name, value + "");
    }

    public static void setSetting(String name, String value){
        RecordStore rs = null;
        
        try{
            rs = RecordStore.openRecordStore("Settings",true); 
            int count = rs.getNumRecords();            
            boolean set = false;
            // 循环遍历每条记录名字
            for (int i=1;i<=count;i++){
                byte[] data = rs.getRecord(i);
                DataInputStream dis = null;
                if (data != null){
                    dis = new DataInputStream(new ByteArrayInputStream(data));   
                    if (dis.readUTF().equals(name)){
                        //如果名字相同，则开始设定这个名字的值
                        RecordStorage.writeSettingRecord(name,value,rs,i);
                        set = true;
                        break;
                    }
                    else
                        dis = null;
                }
            }
            // An unknown name is appended as a new record instead of replacing an existing one.
            if (!set)
                RecordStorage.addSettingRecord(name,value,rs,count + 1);

            rs.closeRecordStore();   
        }
        catch (Exception ex){
        	ex.printStackTrace();
        	if(rs != null){
        		try{
        			rs.closeRecordStore();
        		}
        		catch(Exception ex2){
        			
        		}
        	}
        }        
    }

    
	private static void writeSettingRecord(String name,String value,RecordStore store,int index)
		throws InvalidRecordIDException, RecordStoreNotOpenException, RecordStoreException, IOException{
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(baos);

        // Setting records hold the name and then the value, both as UTF. This is the order
        // getSetting and setSetting read them in.
        output.writeUTF(name);
        output.writeUTF(value);        
        byte[] data = baos.toByteArray();
        store.setRecord(index,data,0,data.length);
        
        output.close();
        baos.close();
        output = null;
        baos = null;
	}
}
