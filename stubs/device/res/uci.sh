#!/bin/sh
# Device stand-in: the kernel's config script. "config" prints the settings XML, NAME runs the
# action with no value, NAME VALUE... sets it and keeps it in the selected profile.
. /res/customconfig/customconfig-helper
if [ "$1" = config ]; then
	cat "$CC/settings.xml"
	exit
fi
sh "$CC/actions/$1" "$@"
if [ $# -gt 1 ]; then
	name=$1
	shift
	p=$(select_profile)
	from=$(profile_path "$p")
	{ grep -v "^$name=" "$from"; echo "$name=$*"; } > "$UP/$p.new"
	mv "$UP/$p.new" "$UP/$p.profile"
fi
