#!/bin/sh
# Device stand-in: lays the phone's kernel config system out afresh at the paths the app uses
# (/res, /data/.siyah and getprop). Run as root.
set -e
here=$(cd "$(dirname "$0")" && pwd)
rm -rf /res /data/.siyah
cp -r "$here/res" /res
mkdir -p /res/kernel /data/.siyah
cp "$here"/user/*.profile /data/.siyah/
echo default > /data/.siyah/.selected
install -m 755 "$here/getprop" /usr/local/bin/getprop
# each setting of the defaults gets a value action and a kernel value
for n in $(cut -d= -f1 /res/customconfig/default.profile); do
	cp "$here/value-action" "/res/customconfig/actions/$n"
	sed -n "s/^$n=//p" /res/customconfig/default.profile > "/res/kernel/$n"
done
chmod 755 /res/uci.sh
