package app.data.model.dto;

import app.data.api.model.UniversityResponse;

/**
 * The login the login screen asks the central server about (setFieldName, setUsername); the
 * reply's university details later take its place in the same DataResponse.
 */
public class UserDTO extends UniversityResponse {
}
