// Stand-in for Salesforce Marketing Cloud's RegistrationManager: keeps the contact key in memory.
package com.salesforce.marketingcloud.registration;

public class RegistrationManager {
    String contactKey;

    public String getContactKey() {
        return contactKey;
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        String key;

        public Editor setContactKey(String key) {
            this.key = key;
            return this;
        }

        public boolean commit() {
            contactKey = key;
            return true;
        }
    }
}
