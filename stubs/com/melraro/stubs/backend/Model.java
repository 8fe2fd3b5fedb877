// Stands in for the REST backend's account records: the users (parent and child members) and their login sessions, kept in memory by Backend.
package com.melraro.stubs.backend;

final class Model {
    private Model() {}

    static final class User {
        int id, parentId, countryId, phoneVerified, emailVerified, registered, acceptedTerms, fullAccess;
        long termsDate;
        String firstName = "", lastName = "", phone = "", email = "", password = "", fcmId = "", userType = "", deviceToken = "";
        String pendingPhone, pendingEmail;
        String roomIds = "", deviceIds = "", pointsIds = "";

        int household() {
            return parentId == 0 ? id : parentId;
        }
    }

    static final class Session {
        String token, deviceName, osType, ipAddress, fcmId;
        int userId;
        long createdOn;
    }
}
