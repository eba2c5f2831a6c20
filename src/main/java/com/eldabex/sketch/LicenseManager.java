package com.eldabex.sketch;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the licensing state in an RMS (Record Management Store) record store.
 * The first record holds the five character key; once activated the
 * activation code is appended to it.
 */
public final class LicenseManager {
  private static LicenseManager instance;
  /**
   * Name of the record store to use for holding some of the states of
   * the the licensing engine.
   */
  private String storeName = "sklic";
  private String key;
  private boolean licensed;
  
  
  protected LicenseManager() {
    try {
      RecordStore store = RecordStore.openRecordStore(storeName, true);
      // check if we have a first record, otherwise give it a new key
      int firstId = store.getNextRecordID();
      // first record is simply the key string, optionally followed by the
      // activation code
      if (firstId == 1) {
        key = generateKey();
        byte[] dbData = key.getBytes();
        store.addRecord(dbData, 0, dbData.length);
      } else {
        byte[] dbData = store.getRecord(1);
        if (dbData == null || dbData.length < 5) {
          key = generateKey();
          byte[] dData = key.getBytes();
          store.setRecord(1, dData, 0, dData.length);
        } else {
          if (dbData.length == 10) {
            // we are already activated
            key = new String(dbData, 0, 5);
            String code = new String(dbData, 5, 5);
            licensed = isValidCode(key, code);
          } else {
            // we're only taking the first 5 bytes as the key
            key = new String(dbData, 0, 5);
          }
        }
      }
      store.closeRecordStore();
    }
      catch (Exception ex) {
      ex.printStackTrace();
    }
  }
 
   /**
   * Retrieve singleton instance of the license manager.
   * @return the singleton instance
   */
  public static LicenseManager getInstance() {
    if (instance == null) {
      instance = new LicenseManager();
    }
    return instance;
  }
  
  /**
   * Retrieve the key that will be used to enter locking codes 
   * to remove limitation.
   * @return the string identifying this key.
   */
  public final String getKey() {
    return key;
  }
  
  /**
   * @return whether a valid activation code is stored
   */
  public final boolean isLicensed() {
    return licensed;
  }
  
  /**
   * Attempts to activate the full install using the given code. If the code
   * cannot be verified then nothing is done and <code>false</code> will be 
   * returned.
   * @param activationCode
   * @return <code>true</code> if the activation was successful, false otherwise
   */
  public final boolean activate(String activationCode) {
    if (isValidCode(key, activationCode)) {
      // activate
      try {
        RecordStore store = RecordStore.openRecordStore(storeName, true);
        int id = store.getNextRecordID();
        if (id > 1) {
          byte[] dData = new StringBuffer().append(key).append(activationCode).toString().getBytes();
          store.setRecord(1, dData, 0, dData.length);
        } else {
          // no key record to update
          store.closeRecordStore();
          return false;
        }
        store.closeRecordStore();
        licensed = true;
        return true;
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return false;
  }
  
  
  /**
   * Verify the given code against the stored code provided. Nothing is
   * stored once the code is verified.
   * @param storedKey the key of reference
   * @param verificationCode the activation code to verify
   * @return true iff the verificationCode is valid
   */
  private static boolean isValidCode(String storedKey, String verificationCode) {
    if (storedKey == null  || verificationCode == null) {
      return false;
    }
    
    // make sure that we have valid keys
    int verificationValue;
    try {
      verificationValue = Integer.parseInt(storedKey);
    } catch (NumberFormatException nfe) {
      return false;
    }
    
    verificationValue = 0xCCCCC - verificationValue;
    
    return verificationCode.equalsIgnoreCase(Integer.toHexString(verificationValue));
  }
  
  /**
   * Generates a key from the last five digits of the current time in seconds.
   * @return a new key based on time
   */
  private static String generateKey() {
    // basically it returns abcde of abcde.000
    long time = System.currentTimeMillis();
    time = time / 1000;
    int retVal = 5;
    String tmpStr = "" + time;
    return tmpStr.substring(tmpStr.length() - retVal);
  }
}
