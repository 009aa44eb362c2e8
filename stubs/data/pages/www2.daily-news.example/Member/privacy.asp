<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Privacy</title></head>
<body><h1>Privacy</h1><p>How the service keeps members' data.</p></body></html>
