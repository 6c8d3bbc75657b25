package app.lms.core.model;

import app.data.api.model.UniversityResponse;

/**
 * The question put to the central server: which field (setKey) holds which login (setValue).
 * The reply's university details later take its place in the same DataResponse.
 */
public class CentralServerRequest extends UniversityResponse {
}
