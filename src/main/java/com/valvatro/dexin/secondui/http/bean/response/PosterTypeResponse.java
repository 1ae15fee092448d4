/*
 * Holds a reply with a status code, a message and a list of poster categories, each an int id with
 * a name; all fields have setters.
 */
package com.valvatro.dexin.secondui.http.bean.response;

import java.util.List;

public class PosterTypeResponse {

    private int code;
    private String message;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {

        private int id;
        private String name;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-arg one, so this one
         * keeps new Result() available for code and parsers.
         */
        public Result() {
        }

        /**
         * Lets code build a category entry directly from an id and a name.
         */
        public Result(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
