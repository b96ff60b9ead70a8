/*
 * Holds a parsed response: a status in result and a payload in data, which ApiResponseListener
 * reads to choose between success and failure.
 */
package cn.bmob.v3.requestmanager;

import a.x;

public class ApiResult {
	public x data;
	public Result result;

    public void setData(x data) {
		this.data = data;
	}
	public void setResult(Result result) {
		this.result = result;
	}
	public x getData() {
		return data;
	}
	public Result getResult() {
		return result;
	}
	
	@Override
	public final String toString(){
	    String s = "result: ";
	    s += "code="+this.result.code;
	    s += ", message="+this.result.message;
	    s += ", data="+this.data.toString();
		return s;
	}
}
