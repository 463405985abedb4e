<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${webTitle}</title></head>
<body>
<p>您的浏览器版本过低，本站不支持，请使用新版浏览器访问。</p>
</body>
</html>
