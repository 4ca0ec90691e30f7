package jp.co.sydatra.base.ebook.util2;

/**
 * Holder for a result's code, message, detail, id, title and url. The setters only assign. Unset
 * code is 0 and unset strings are null.
 */
public class ResultInfo{
	public int code;

	public String detail;

	public String message;
	
	public String id;
	
	public String title;

	public String url;
	
	public void setCode(int code)
	{
	  this.code = code;
	}

	public String getId()
	{
	  return id;
	}

	public void setId(String id)
	{
	  this.id = id;
	}
	
	public void setMessage(String message)
	{
	  this.message = message;
	}

	public int getCode()
	{
	  return code;
	}

	public String getTitle()
	{
	  return title;
	}
	
	public void setUrl(String url)
	{
	  this.url = url;
	}
	
	public String getMessage()
	{
	  return message;
	}

	public String getDetail()
	{
	  return detail;
	}

	public void setDetail(String detail)
	{
	  this.detail = detail;
	}

	public void setTitle(String title)
	{
	  this.title = title;
	}
}
