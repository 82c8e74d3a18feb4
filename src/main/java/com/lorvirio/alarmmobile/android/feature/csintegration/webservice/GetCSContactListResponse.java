/*
 * Holds a central station contact list reply: the contacts, the dropdown choices for contact role
 * and phone number type, limits on phone numbers per contact and on emergency contact count, and a
 * flag for editing passcodes. Lookup methods map a role or phone type id either to its list
 * position, for selecting a dropdown entry, or to its display text. On a miss each lookup logs the
 * id with every known id and falls back to position 0 or the localized unknown string. The lookups
 * read the dropdown lists directly, so those lists must be set before any lookup runs, and equals
 * and hashCode use all seven fields.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration.webservice;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.bestbuy.R;
import com.lorvirio.alarmmobile.android.businessobject.CSContact;
import com.lorvirio.alarmmobile.android.businessobject.CSContactRole;
import com.lorvirio.alarmmobile.android.businessobject.CSPhoneNumberType;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCentralStationResponse;

import java.text.MessageFormat;
import java.util.ArrayList;

public class GetCSContactListResponse extends BaseCentralStationResponse {
    /**
     * Dropdown values for Role
     */
    private ArrayList<CSContactRole> mContactRoleValues;
    /**
     * Dropdown values for PhoneNumberType
     */
    private ArrayList<CSPhoneNumberType> mAvailablePhoneNumberTypes;
    /**
     * Max number of allowed phone numbers per contact
     */
    private int mMaxAllowedNumOfPhoneNumbersPerContact;
    /**
     * Min number of allowed emergency contacts
     */
    private int mMinAllowedNumOfEmergencyContacts;
    /**
     * Max number of allowed emergency contacts
     */
    private int mMaxAllowedNumOfEmergencyContacts;
    /**
     * List of contacts
     */
    private ArrayList<CSContact> mContacts;

    /**
     * Flag to decide if we should allow editing of Passcode for contact
     */
    private boolean mCanEditDeletePasscodeForContacts;

    public ArrayList<CSContactRole> getContactRoleValues() {
        return mContactRoleValues;
    }

    public void setContactRoleValues(ArrayList<CSContactRole> contactRoleValues) {
        this.mContactRoleValues = contactRoleValues;
    }

    public ArrayList<CSPhoneNumberType> getAvailablePhoneNumberTypes() {
        return mAvailablePhoneNumberTypes;
    }

    public void setAvailablePhoneNumberTypes(ArrayList<CSPhoneNumberType> availablePhoneNumberTypes) {
        this.mAvailablePhoneNumberTypes = availablePhoneNumberTypes;
    }

    public int getMaxAllowedNumOfPhoneNumbersPerContact() {
        return mMaxAllowedNumOfPhoneNumbersPerContact;
    }

    public void setMaxAllowedNumOfPhoneNumbersPerContact(int maxAllowedNumOfPhoneNumbersPerContact) {
        this.mMaxAllowedNumOfPhoneNumbersPerContact = maxAllowedNumOfPhoneNumbersPerContact;
    }

    public int getMinAllowedNumOfEmergencyContacts() {
        return mMinAllowedNumOfEmergencyContacts;
    }

    public void setMinAllowedNumOfEmergencyContacts(int minAllowedNumOfEmergencyContacts) {
        this.mMinAllowedNumOfEmergencyContacts = minAllowedNumOfEmergencyContacts;
    }

    public int getMaxAllowedNumOfEmergencyContacts() {
        return mMaxAllowedNumOfEmergencyContacts;
    }

    public void setMaxAllowedNumOfEmergencyContacts(int maxAllowedNumOfEmergencyContacts) {
        this.mMaxAllowedNumOfEmergencyContacts = maxAllowedNumOfEmergencyContacts;
    }

    public ArrayList<CSContact> getContacts() {
        return mContacts;
    }

    public void setContacts(ArrayList<CSContact> contacts) {
        this.mContacts = contacts;
    }

    public boolean canEditDeletePasscodeForContacts() {
        return mCanEditDeletePasscodeForContacts;
    }

    public void setCanEditDeletePasscodeForContacts(boolean canEditDeletePasscodeForContacts) {
        mCanEditDeletePasscodeForContacts = canEditDeletePasscodeForContacts;
    }

    /**
     * Linear scan that returns the index of the first role whose id matches, so with duplicate ids
     * the earliest wins. Example: role ids [3, 7, 9] and contactRoleId 7 return 1. When nothing
     * matches, the known ids are logged as an error and 0 is returned, so an unknown id selects
     * the first dropdown entry; an empty list also returns 0.
     */
    public int getPositionFromContactRoleValue(int contactRoleId) {
        for (int i = 0; i < mContactRoleValues.size(); i++) {
            if (mContactRoleValues.get(i).getRoleId() == contactRoleId) {
                return i;
            }
        }
        // Builds the id list for the log message, for example "3,7,9," with a trailing comma.
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < mContactRoleValues.size(); i++) {
            idBuilder.append(mContactRoleValues.get(i).getRoleId()).append(',');
        }
        // The RuntimeException is handed to the logger and never thrown, so the caller still
        // receives a result.
        AlarmLogger.e(new RuntimeException(),
                MessageFormat.format("Error in getPositionFromContactRoleValue contactRoleId = {0}, Rold Ids  = {1}", contactRoleId, idBuilder));
        return 0;
    }

    /**
     * Returns the display value of the first role with a matching id. On a miss it logs the known
     * ids and returns the unknown string rather than null, so callers can show the result
     * directly.
     */
    public String getContactRolesDescription(int contactRoleId) {
        for (CSContactRole dropDownValue : mContactRoleValues) {
            if (dropDownValue.getRoleId() == contactRoleId) {
                return dropDownValue.getRoleValue();
            }
        }

        StringBuilder idBuilder = new StringBuilder();
        for (CSContactRole dropDownValue : mContactRoleValues) {
            idBuilder.append(dropDownValue.getRoleId()).append(',');
        }
        AlarmLogger.e(new RuntimeException(),
                MessageFormat.format("Error in getContactRolesDescription contactRoleId = {0}, Contact role Ids  = {1}", contactRoleId, idBuilder));

        // Resolved through the application instance's resources, so the text follows the device's
        // current locale.
        return AlarmMobile.getApplicationInstance().getResources().getString(R.string.unknown);
    }

    /**
     * Retrieves the position of a given phone number type
     */
    public int getPositionFromPhoneNumberTypeId(int phoneNumberTypeId) {
        // Same scan as for roles: type ids [1, 2, 5] with phoneNumberTypeId 5 give 2, while an
        // unknown id is logged and falls back to 0.
        for (int i = 0; i < mAvailablePhoneNumberTypes.size(); i++) {
            if (mAvailablePhoneNumberTypes.get(i).getPhoneNumberTypeId() == phoneNumberTypeId) {
                return i;
            }
        }
        StringBuilder idBuilder = new StringBuilder();
        for (int i = 0; i < mAvailablePhoneNumberTypes.size(); i++) {
            idBuilder.append(mAvailablePhoneNumberTypes.get(i).getPhoneNumberTypeId()).append(',');
        }
        AlarmLogger.e(new RuntimeException(),
                MessageFormat.format("Error in getPositionFromPhoneNumberTypeId phoneNumberTypeId = {0}, Phone Number Types  = {1}", phoneNumberTypeId, idBuilder));
        return 0;
    }

    /**
     * Display text counterpart of getPositionFromPhoneNumberTypeId, returning the unknown string
     * after logging when no type id matches.
     */
    public String getPhoneTypeDescription(int phoneTypeId) {
        for (CSPhoneNumberType dropDownValue : mAvailablePhoneNumberTypes) {
            if (dropDownValue.getPhoneNumberTypeId() == phoneTypeId) {
                return dropDownValue.getPhoneNumberTypeValue();
            }
        }
        StringBuilder idBuilder = new StringBuilder();
        for (CSPhoneNumberType dropDownValue : mAvailablePhoneNumberTypes) {
            idBuilder.append(dropDownValue.getPhoneNumberTypeId()).append(',');
        }
        AlarmLogger.e(new RuntimeException(),
                MessageFormat.format("Error in getPhoneTypeDescription phoneTypeId = {0}, Phone Number Types  = {1}", phoneTypeId, idBuilder));
        return AlarmMobile.getApplicationInstance().getResources().getString(R.string.unknown);
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        GetCSContactListResponse that = (GetCSContactListResponse) object;

        if (mMinAllowedNumOfEmergencyContacts != that.mMinAllowedNumOfEmergencyContacts) {
            return false;
        }
        if (mMaxAllowedNumOfEmergencyContacts != that.mMaxAllowedNumOfEmergencyContacts) {
            return false;
        }
        if (mMaxAllowedNumOfPhoneNumbersPerContact != that.mMaxAllowedNumOfPhoneNumbersPerContact) {
            return false;
        }
        if (mCanEditDeletePasscodeForContacts != that.mCanEditDeletePasscodeForContacts) {
            return false;
        }
        // The three lists are compared with List.equals, element by element in order, so the same
        // items in a different order are unequal. Each list is dereferenced here, so equals throws
        // if a list of this object is null.
        if (!mContacts.equals(that.mContacts)) {
            return false;
        }
        if (!mContactRoleValues.equals(that.mContactRoleValues)) {
            return false;
        }
        return mAvailablePhoneNumberTypes.equals(that.mAvailablePhoneNumberTypes);
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields as equals with the multiply-by-31 scheme, so equal objects
        // get equal hashes. For example, min 1 and max 5 give 31 * 1 + 5 = 36 after two steps.
        // Large values wrap on int overflow, which is harmless for a hash.
        int result = mMinAllowedNumOfEmergencyContacts;
        result = 31 * result + mMaxAllowedNumOfEmergencyContacts;
        result = 31 * result + mMaxAllowedNumOfPhoneNumbersPerContact;
        result = 31 * result + mContacts.hashCode();
        result = 31 * result + mContactRoleValues.hashCode();
        result = 31 * result + mAvailablePhoneNumberTypes.hashCode();
        result = 31 * result + (mCanEditDeletePasscodeForContacts ? 1 : 0);
        return result;
    }
}
