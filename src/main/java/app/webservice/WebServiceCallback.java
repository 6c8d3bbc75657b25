package app.webservice;

public interface WebServiceCallback {
}
