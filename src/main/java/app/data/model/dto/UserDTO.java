package app.data.model.dto;

import app.data.api.model.UniversityResponse;

/**
 * The login the login screen asks the central server about: which field (setFieldName) holds
 * which user name (setUsername). The reply's university details later take its place.
 */
public class UserDTO extends UniversityResponse {

    public void setFieldName(String fieldName) {
        setKey(fieldName);
    }

    public void setUsername(String username) {
        this.username = username;
        setValue(username);
    }
}
